package com.jallador.laidianshop.ui.shop.info

import app.helper.toast
import io.reactivex.functions.Consumer

internal object FilesErrorConsumer : Consumer<Throwable> {

    /**
     * Errors with no message only print their stack trace and show no toast.
     */
    override fun accept(e: Throwable) {
        e.printStackTrace()
        e.message?.let { toast(it) }
    }
}
