/*
 * Ignores each Rx value and posts a fixed order-cancel string on the default EventBus.
 */
package com.jallador.laidianshop.ui.main.holder

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

object OrderCancelPoster : Consumer<Any> {
    override fun accept(t: Any?) {
        EventBus.getDefault().post("event_bus_order_cancel")
    }
}
