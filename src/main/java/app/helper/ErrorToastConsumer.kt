/*
 * Prints a Throwable's stack trace, then toasts its message unless that message is null.
 */
package app.helper

import io.reactivex.functions.Consumer

/**
 * 打印报错信息并toast提示报错信息
 */
object ErrorToastConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        throwable.message?.let {
            toast(it)
        }
    }
}
