package com.jallador.laidianshop.ui.shop.rate

import app.helper.toast
import io.reactivex.functions.Consumer

/**
 * Shared error handler that logs the stack trace and shows a toast only when the message is
 * non-null.
 */
object ErrorConsumer : Consumer<Throwable>
{
	override fun accept(it: Throwable)
	{
		it.printStackTrace()
		it.message?.let { msg -> toast(msg) }
	}
}
