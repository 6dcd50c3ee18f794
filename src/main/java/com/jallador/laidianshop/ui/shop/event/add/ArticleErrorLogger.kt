package com.jallador.laidianshop.ui.shop.event.add

import app.helper.toast
import io.reactivex.functions.Consumer

/**
 * Article-load error handler. An error with no message is only printed.
 */
class ArticleErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = ArticleErrorLogger()
    }

    override fun accept(e: Throwable) {
        e.printStackTrace()
        e.message?.let { toast(it) }
    }
}
