package com.jallador.laidianshop.ui.shop.statistics

import app.helper.toast
import io.reactivex.functions.Consumer

/**
 * Shared error consumer. It logs the throwable and toasts its message if there is one.
 */
object StatisticsErrorHandler:Consumer<Throwable>{
    override fun accept(it: Throwable?) {
        it?.printStackTrace();
        it?.message?.toast();
    }
}
