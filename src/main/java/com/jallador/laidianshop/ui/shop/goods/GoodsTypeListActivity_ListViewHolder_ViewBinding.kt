/*
 * Binds the up, down, rename and delete buttons of a category row to one shared listener that
 * calls the holder's onClick, which tells them apart by view id. unbind detaches all four and may
 * run only once.
 */
package com.jallador.laidianshop.ui.shop.goods

import android.view.View

import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

import com.jallador.laidianshop.R

/**
 * Wires the up, down, rename and delete clicks of a category row to the holder's onClick.
 */
class `GoodsTypeListActivity$ListViewHolder_ViewBinding`(target: GoodsTypeListActivity.ListViewHolder, view: View) : Unbinder {

    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private var target: GoodsTypeListActivity.ListViewHolder? = target
    private var upClick: View? = null
    private var downClick: View? = null
    private var editClick: View? = null
    private var deleteClick: View? = null

    init {
        // One listener serves all four buttons; it calls the target passed to the constructor.
        val listener = object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        }
        // findRequiredView throws if the row layout lacks the id, naming the onClick method in the
        // message.
        upClick = Utils.findRequiredView(view, R.id.btnUp, "method 'onClick'")
        upClick!!.setOnClickListener(listener)
        downClick = Utils.findRequiredView(view, R.id.btnDown, "method 'onClick'")
        downClick!!.setOnClickListener(listener)
        editClick = Utils.findRequiredView(view, R.id.btnEdit, "method 'onClick'")
        editClick!!.setOnClickListener(listener)
        deleteClick = Utils.findRequiredView(view, R.id.btnDelete, "method 'onClick'")
        deleteClick!!.setOnClickListener(listener)
    }

    override fun unbind() {
        // A second unbind throws here, before any view is touched.
        this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null

        upClick!!.setOnClickListener(null)
        upClick = null
        downClick!!.setOnClickListener(null)
        downClick = null
        editClick!!.setOnClickListener(null)
        editClick = null
        deleteClick!!.setOnClickListener(null)
        deleteClick = null
    }
}
