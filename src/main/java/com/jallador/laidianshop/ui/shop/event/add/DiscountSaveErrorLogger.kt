package com.jallador.laidianshop.ui.shop.event.add

import app.helper.toast
import io.reactivex.functions.Consumer

/**
 * Shared save-error handler. An error with no message is only printed, never toasted.
 */
class DiscountSaveErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = DiscountSaveErrorLogger()
    }

    override fun accept(e: Throwable) {
        e.printStackTrace()
        e.message?.let { toast(it) }
    }
}
