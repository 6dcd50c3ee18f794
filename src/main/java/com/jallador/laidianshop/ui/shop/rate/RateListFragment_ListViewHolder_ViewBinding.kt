/*
 * Binds the reply button of a rating row so a click reaches the holder's onClick; unbind removes
 * that listener and throws if called twice.
 */
package com.jallador.laidianshop.ui.shop.rate

import android.view.View

import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

import com.jallador.laidianshop.R

class `RateListFragment$ListViewHolder_ViewBinding`(target: RateListFragment.ListViewHolder, view: View) : Unbinder {

    private var target: RateListFragment.ListViewHolder? = target
    private var replyClick: View? = null

    init {
        // Throws when the row layout has no btnReply.
        this.replyClick = Utils.findRequiredView(view, R.id.btnReply, "method 'onClick'")

        replyClick!!.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
    }

    override fun unbind() {
        this.target ?: throw IllegalStateException("Bindings already cleared.")

        // Cleared before the view, so a later unbind fails at the check above.
        this.target = null

        replyClick!!.setOnClickListener(null)
        replyClick = null
    }
}
