package com.jallador.laidianshop.ui.main.holder

import android.content.DialogInterface
import android.view.View
import app.helper.toast
import module.common.dialog.InputDialog

/**
 * The table-number dialog's buttons: 1 takes order [id] with the entered table number (an empty
 * entry stops with a toast); 0 closes the dialog.
 */
class TableNumberConfirmListener(private val inputDialog: InputDialog, private val id: Int,
                                 private val holder: OrderViewHolder, private val view: View) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == 1) {
            val deskSerial = inputDialog.etInput.text.toString().trim()
            if (deskSerial.isEmpty()) {
                toast("请输入桌号")
                return
            }
            holder.takeOrder(id, deskSerial)
        }
        inputDialog.dismiss()
    }
}
