// Stand-in for AcmenXD's Toaster (com.acmenxd.toaster.Toaster), written for this project: shows a short android.widget.Toast.
package com.acmenxd.toaster

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import module.base.BaseApp

object Toaster {

    /** Shows [msg] as a short toast on the main thread. */
    @JvmStatic
    fun show(msg: CharSequence) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApp.get(), msg, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(BaseApp.get(), msg, Toast.LENGTH_SHORT).show() }
        }
    }
}
