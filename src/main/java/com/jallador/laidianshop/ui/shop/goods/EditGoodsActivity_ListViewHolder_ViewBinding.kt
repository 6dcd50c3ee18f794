package com.jallador.laidianshop.ui.shop.goods

import android.view.View

import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

import com.jallador.laidianshop.R

/**
 * Wires only the delete click of a spec row. The price and stock fields are found by hand in the
 * holder.
 */
class `EditGoodsActivity$ListViewHolder_ViewBinding`(target: EditGoodsActivity.ListViewHolder, view: View) : Unbinder {

    private var target: EditGoodsActivity.ListViewHolder? = target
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
