package com.jallador.laidianshop.ui.shop.info

import app.helper.toast
import io.reactivex.functions.Consumer

/**
 * 错误日志
 */
internal class ErrorLogConsumer<T> : Consumer<Throwable> {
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
