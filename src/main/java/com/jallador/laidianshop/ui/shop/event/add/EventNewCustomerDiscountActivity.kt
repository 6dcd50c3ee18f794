/*
 * Collects a time range from an embedded ChooseTimeFragment and a discount amount typed by the
 * user, validates both, and posts them as a new event. initData must run first, because it binds
 * the lateinit fragment. Next, inputCheck parses the amount into the discount field. Then the save
 * click reads that field into the request parameters. On success the screen reports RESULT_OK and
 * closes, and errors are shown as toasts.
 */
package com.jallador.laidianshop.ui.shop.event.add

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.helper.ErrorToastConsumer
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.shop.event.fragment.ChooseTimeFragment
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_event_courier_fee_discount.*
import module.base.BaseActivity
import module.net.exception.ErrorTransformer
import module.net.getApi

class EventNewCustomerDiscountActivity : BaseActivity() {

    /**
     * Bound in initData from the layout's fragment; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: ChooseTimeFragment

    override fun getContentViewId(): Int {
        return R.layout.activity_event_courier_fee_discount
    }

    override fun initData(bundle: Bundle?) {
        setTitle("新客立减")
        tvFeeKey.text = "减免金额"
        fragment = supportFragmentManager.findFragmentById(R.id.chooseTimeFragment) as ChooseTimeFragment
    }

    /**
     * Holds a usable value only after inputCheck has returned true; onClick reads it straight into
     * the request.
     */
    private var discount: Double = 0.0
    override fun inputCheck(): Boolean {
        // The fragment's time check runs first, so time errors are reported before amount errors.
        if (!fragment.inputCheck()) {
            return false
        }

        try {
            val discountText = etDiscount.text.toString()
            if (discountText.contains(".")) {
                // Only two digits are allowed after the decimal point
                val digitCount = discountText.substring(discountText.indexOf(".") + 1).length
                // For example, "12.345" leaves "345" after the dot, which is 3 digits and is
                // rejected, while "12.5" passes.
                if (digitCount > 2) {
                    toast("小数点后最多2位")
                    return false
                }
            }
            // Empty or non-numeric text throws here and is caught below, so every parse failure
            // gets the same format toast.
            discount = discountText.toDouble()
        } catch (e: Exception) {
            toast("请输入格式正确的减免金额")
            return false
        }

        return super.inputCheck()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnSave -> {
                if (!inputCheck()) return
                val params =
                    mapOf("start_at" to fragment.startTime.timeInMillis / 1000, "end_at" to fragment.endTime.timeInMillis / 1000, "amount" to discount)
                getApi().eventAdd(5, params)
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(mContext, "保存中..."))
                    .subscribe(Consumer {
                        toast("活动已保存")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, ErrorToastConsumer)
            }
        }
    }

}
