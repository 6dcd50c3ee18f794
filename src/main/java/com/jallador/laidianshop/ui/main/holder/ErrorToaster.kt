package com.jallador.laidianshop.ui.main.holder

import app.helper.toast
import io.reactivex.functions.Consumer

object ErrorToaster : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        // Errors without a message are only logged and never shown to the user.
        t.message?.let { toast(it) }
    }
}
