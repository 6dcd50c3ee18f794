package com.jallador.laidianshop.ui.shop.info

import app.helper.toast
import e.a.o.d_2

/**
 * 错误日志
 */
internal class ErrorLogConsumer<T> : d_2<Throwable> {
    companion object {
        val instance = ErrorLogConsumer<Any>()
    }

    /**
     * Also toasts; a null message skips only the toast.
     */
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        throwable.message?.let { toast(it) }
    }

}
