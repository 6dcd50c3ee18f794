package com.jallador.laidianshop.ui.shop.finance

import app.helper.toast
import io.reactivex.functions.Consumer

/**
 * Handles summary load errors: prints the trace, toasts only a non-null message.
 */
internal object FinanceErrorLogger : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		t.printStackTrace()
		t.message?.toast()
	}
}
