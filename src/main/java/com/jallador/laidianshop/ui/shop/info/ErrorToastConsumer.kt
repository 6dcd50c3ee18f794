package com.jallador.laidianshop.ui.shop.info

import app.helper.toast
import io.reactivex.functions.Consumer

/**
 * 错误toast
 */
internal class ErrorToastConsumer<T> : Consumer<Throwable> {
    companion object {
        val instance = ErrorToastConsumer<Any>()
    }

    /**
     * A null message skips the toast; the stack trace always prints.
     */
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        throwable.message?.let { toast(it) }
    }
}
