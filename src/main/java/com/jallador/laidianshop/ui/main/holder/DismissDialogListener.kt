/*
 * Shared stateless listener that closes whichever dialog's button is pressed.
 */
package com.jallador.laidianshop.ui.main.holder

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
