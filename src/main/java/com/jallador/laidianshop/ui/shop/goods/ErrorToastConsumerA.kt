package com.jallador.laidianshop.ui.shop.goods

import app.helper.toast
import e.a.o.d_2

/**
 * 打印报错信息并toast提示报错信息
 */
object ErrorToastConsumerA : d_2<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        // A throwable without a message is logged but not toasted.
        t.message?.run {
            toast(this)
        }
    }
}
