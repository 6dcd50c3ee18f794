/*
 * Edits the shop description, prefilled from the intent extra "input" and capped by a length
 * filter of maxCount characters. A live "n/maxCount" counter is refreshed after every text change.
 * Saving trims the text, rejects empty input with a toast, and posts it as "description" through
 * shopEdit under a progress dialog. On success it returns the trimmed text under "input" and
 * finishes.
 */
package com.jallador.laidianshop.ui.shop.info

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.helper.ErrorToastConsumer
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.jallador.laidianshop.R
import module.base.BaseActivity
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.SimpleTextChangedListener

class EditShopRemarkActivity : BaseActivity() {

    /**
     * Used both as the filter limit and as the counter's denominator.
     */
    private var maxCount = 150

    override fun getContentViewId() = R.layout.activity_edit_shop_remark

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("修改店铺介绍")
        val etInput = findViewById<EditText>(R.id.etInput)
        etInput.setText(intent.getStringExtra("input"))
        // Places the cursor after the prefilled text.
        etInput.setSelection(etInput.text.length)
        etInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxCount))
        etInput.addTextChangedListener(object : SimpleTextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                updateCount()
            }
        })
        // Shows the count for the prefilled text before any edit.
        updateCount()
    }

    fun onClick(view: View) {
        if (view.id == R.id.btnSave) {
            val etInput = findViewById<EditText>(R.id.etInput)
            // Trimmed, so input made only of spaces counts as empty.
            val input = etInput.text.toString().trim()
            if (TextUtils.isEmpty(input)) {
                toast("请输入店铺介绍")
                return
            }
            getApi().shopEdit(linkedMapOf("description" to input))
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(mContext))
                    .subscribe({
                        toast("操作成功")
                        // Returns the trimmed text, which can differ from what the counter
                        // counted.
                        setResult(RESULT_OK, Intent().putExtra("input", input))
                        finish()
                    }, ErrorToastConsumer)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateCount() {
        val tvCount = findViewById<TextView>(R.id.tvCount)
        val etInput = findViewById<EditText>(R.id.etInput)
        // Counts the untrimmed text, e.g. "abc" gives "3/150".
        tvCount.text = etInput.text.toString().length.toString() + "/" + maxCount
    }
}
