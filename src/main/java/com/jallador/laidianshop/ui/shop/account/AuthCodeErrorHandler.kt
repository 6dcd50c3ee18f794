package com.jallador.laidianshop.ui.shop.account

import app.helper.toast
import io.reactivex.functions.Consumer

/**
 * Logs the error, then toasts its message only when it is non-null.
 */
internal object AuthCodeErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        e.message?.let { toast(it) }
    }
}
