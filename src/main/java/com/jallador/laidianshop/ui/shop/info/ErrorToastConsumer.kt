package com.jallador.laidianshop.ui.shop.info

import app.helper.toast
import e.a.o.d_2

/**
 * 错误toast
 */
internal class ErrorToastConsumer<T> : d_2<Throwable> {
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
