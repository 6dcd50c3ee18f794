package com.jallador.laidianshop.ui.shop.event.add

import app.helper.toast
import io.reactivex.functions.Consumer

/**
 * Logs the failure and toasts its message. A null message shows no toast.
 */
object ProtocolErrorConsumer: Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        e.message?.let { toast(it) }
    }
}
