package com.jallador.laidianshop.ui.main.holder

import android.content.DialogInterface
import android.view.View
import app.helper.ErrorToastConsumer
import app.helper.ioScheduler
import app.helper.rxDialog
import module.net.exception.ErrorTransformer
import module.net.getApi

/**
 * The cancel confirm dialog's buttons: 1 cancels order [id] in the backend, then posts the cancel
 * event; any other button only closes the dialog.
 */
class CancelOrderListener(private val id: Int, private val holder: OrderViewHolder, private val view: View) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (which == 1) {
            getApi().orderCancel(id)
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .compose(rxDialog(view.context, "取消中..."))
                .subscribe(OrderCancelPoster, ErrorToastConsumer)
        }
    }
}
