/*
 * Connects AddDialog to its inflated layout: it finds etPhone, etCode and btnCode, assigns them to
 * the dialog's lateinit fields, and sends clicks on btnCode, btnCancel and btnOk to the dialog's
 * onClick. The clicks go through debouncing listeners. The clicked views are kept so that unbind
 * can remove their listeners later.
 */
package com.jallador.laidianshop.ui.shop.account

import android.view.View
import android.widget.EditText
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

import com.jallador.laidianshop.R

class `SubAccountActivity$AddDialog_ViewBinding`(target: SubAccountActivity.AddDialog, view: View) : Unbinder {

    private var target: SubAccountActivity.AddDialog? = target
    private var btnCodeClick: View? = null
    private var cancelClick: View? = null
    private var okClick: View? = null

    init {

        target.etPhone = Utils.findRequiredViewAsType(view, R.id.etPhone, "field 'etPhone'", EditText::class.java)
        target.etCode = Utils.findRequiredViewAsType(view, R.id.etCode, "field 'etCode'", EditText::class.java)
        // btnCode is looked up once and serves both as the field value and as the click source.
        val codeView: View = Utils.findRequiredView(view, R.id.btnCode, "field 'btnCode' and method 'onClick'")
        target.btnCode = Utils.castView<TextView>(codeView, R.id.btnCode, "field 'btnCode'", TextView::class.java)
        btnCodeClick = codeView
        // The listener captures the constructor's target rather than the field, so it stays live
        // until the listener itself is removed.
        codeView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
        this.cancelClick = Utils.findRequiredView(view, R.id.btnCancel, "method 'onClick'")

        cancelClick!!.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
        this.okClick = Utils.findRequiredView(view, R.id.btnOk, "method 'onClick'")

        okClick!!.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
    }


    override fun unbind() {
        // A second unbind throws because target is already null.
        this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null

        // Removing the listeners is what stops these views from calling into the dialog, since
        // each listener holds its own reference to it.
        btnCodeClick!!.setOnClickListener(null)
        btnCodeClick = null
        cancelClick!!.setOnClickListener(null)
        cancelClick = null
        okClick!!.setOnClickListener(null)
        okClick = null
    }
}
