package com.jallador.laidianshop.ui.shop.event.add

import app.helper.toast
import io.reactivex.functions.Consumer

/**
 * Coupon-save error handler. An error with no message is only printed.
 */
class CouponSaveErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = CouponSaveErrorLogger()
    }

    override fun accept(e: Throwable) {
        e.printStackTrace()
        e.message?.let { toast(it) }
    }
}
