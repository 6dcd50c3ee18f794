/*
 * Binds the delete button of one rule row to the holder's onClick through Butter Knife's
 * debouncing listener, which drops rapid repeat taps. unbind clears the listener and both
 * references, and it throws on a second call.
 */
package com.jallador.laidianshop.ui.shop.event.add

import android.view.View

import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

import com.jallador.laidianshop.R

/**
 * Wires the rule row's delete click. The inputs are bound by hand in the holder.
 */
class `EventTotalFeeDiscountActivity$ListViewHolder_ViewBinding`(target: EventTotalFeeDiscountActivity.ListViewHolder, view: View) : Unbinder {

    private var target: EventTotalFeeDiscountActivity.ListViewHolder? = target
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

        // Removing the listener also releases the holder, which the anonymous listener captures.
        deleteClick!!.setOnClickListener(null)
        deleteClick = null
    }
}
