/*
 * Edits a coupon's discount amount, use condition and validity period, starting from a JSON "bean"
 * extra and handing the result back as JSON in the result intent. The duration picker writes into
 * coupon directly, and Save runs inputCheck, which parses the text fields into the same coupon.
 * Both paths feed that one object before it is serialized.
 */
package com.jallador.laidianshop.ui.shop.event

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.helper.toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.jallador.laidianshop.R
import kotlinx.android.synthetic.main.activity_event_edit_coupon.*
import module.base.BaseActivity
import module.bean.CouponBean
import module.bean.KVBean
import module.widget.dialog.DialogUtil
import org.jetbrains.anko.intentFor
import wheelpicker.picker.OptionPicker

class EditCouponActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_event_edit_coupon
    }
    override fun initData(savedInstanceState: Bundle?) {
        setTitle("编辑优惠券")
        // When no bean extra is supplied, coupon stays a fresh CouponBean and the fields keep
        // their layout defaults.
        val inputJsonString = intent.getStringExtra("bean")
        inputJsonString?.let {
            coupon = JSON.parseObject(it, object : TypeReference<CouponBean>() {})
            etDiscount.setText(coupon.discount.toString())
            etCondition.setText(coupon.condition.toString())
            // Duration is held in seconds, and its label is looked up by matching the string form
            // against the option values.
            tvDuration.text = KVBean.getKeyByValue(durationList, coupon.duration.toString())
        }
    }
    private val durationList = ArrayList<KVBean>()

    private var coupon = CouponBean()

    /**
     * Runs during construction, before initData, so the options exist for the label lookup and the
     * picker. For i = 7 the entry is "7 天" with value 604800.
     */
    init {
        //7到1天
        for (i in 7 downTo 1) {
            durationList.add(KVBean("$i 天", (i * 24 * 3600).toString()))
        }
    }

    override fun inputCheck(): Boolean {
        try {
            val discountStr = etDiscount.text.toString()
            if (discountStr.contains(".")) {
                val dotIndex = discountStr.indexOf(".")
                val decimalPart = discountStr.substring(dotIndex + 1)
                if (decimalPart.length > 2) {
                    "小数点后最多2位".toast()
                    return false
                }
            }
            coupon.discount = discountStr.toDouble()
        } catch (e: Exception) {
            "请输入格式正确的面额".toast()
            return false
        }

        try {
            // The condition must be a whole number, so "10.5" or blank text fails toInt and is
            // reported.
            coupon.condition = etCondition.text.toString().trim().toInt()
        } catch (e: Exception) {
            "请输入格式正确的使用条件".toast()
            return false
        }

        // A duration of zero or less blocks saving until a period is picked.
        if (coupon.duration <= 0) {
            "请选择有效期".toast()
            return false
        }
        return super.inputCheck()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnSave -> {
                if (!inputCheck()) {
                    return
                }
                setResult(Activity.RESULT_OK, intentFor<Any>("bean" to JSON.toJSONString(coupon)))
                finish()
            }
            R.id.llDuration -> {
                DialogUtil.showPickerDialog(mContext, tvDuration.text.toString(), durationList, object : OptionPicker.OnOptionPickListener {
                    override fun onOptionPicked(index: Int, item: String?) {
                        coupon.duration = durationList[index].value.toInt()
                        tvDuration.text = durationList[index].key
                    }
                })
            }
        }
    }
}
