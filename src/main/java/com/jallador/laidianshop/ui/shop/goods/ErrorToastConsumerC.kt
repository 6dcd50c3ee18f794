package com.jallador.laidianshop.ui.shop.goods

import app.helper.toast
import io.reactivex.functions.Consumer

/**
 * 打印报错信息并toast提示报错信息
 */
object ErrorToastConsumerC : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        // A throwable without a message is logged but not toasted.
        t.message?.run {
            toast(this)
        }
    }
}
