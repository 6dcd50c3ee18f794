/*
 * Routes clicks on ListViewHolder's btnDelete to the holder's onClick through a debouncing
 * listener. unbind removes that listener and clears the target; a second unbind throws.
 */
package com.jallador.laidianshop.ui.shop.account

import android.view.View

import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

import com.jallador.laidianshop.R

class `SubAccountActivity$ListViewHolder_ViewBinding`(target: SubAccountActivity.ListViewHolder, view: View) : Unbinder {

    private var target: SubAccountActivity.ListViewHolder? = target
    private var deleteClick: View? = null

   init {
        this.deleteClick = Utils.findRequiredView(view, R.id.btnDelete, "method 'onClick'")

       deleteClick!!.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
    }


    override fun unbind() {
        this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null

        deleteClick!!.setOnClickListener(null)
        deleteClick = null
    }
}
