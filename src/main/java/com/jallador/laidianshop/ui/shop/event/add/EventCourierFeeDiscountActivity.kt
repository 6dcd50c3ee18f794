/*
 * Collects a time range and a delivery-fee reduction and submits them as event type 7. The time
 * fragment from the layout supplies the start and end times. inputCheck validates that range and
 * then parses the amount into discount, which onClick reads to build the request. On success the
 * screen returns RESULT_OK and closes, while errors only show a toast.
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

class EventCourierFeeDiscountActivity : BaseActivity() {
    private lateinit var timeFragment: ChooseTimeFragment
    private var discount: Double = 0.0

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("减配送费")
        // The fragment must exist in the layout with this id and type, or the non-null cast
        // throws.
        timeFragment = supportFragmentManager.findFragmentById(R.id.chooseTimeFragment) as ChooseTimeFragment
    }

    /**
     * Stops at the first failure. It fills discount as a side effect, so onClick depends on this
     * check passing first.
     */
    override fun inputCheck(): Boolean {
        if (!timeFragment.inputCheck()) return false

        try {
            val text = etDiscount.text.toString()
            // Only the text after the first dot is measured, so "3.50" passes and "3.505" is
            // rejected. "3.5.1" gives "5.1", which has length 3, and is rejected as well.
            if (text.contains(".")) {
                val dotIndex = text.indexOf(".")
                // digits after the decimal point
                val decimalPart = text.substring(dotIndex + 1)
                if (decimalPart.length > 2) {
                    toast("小数点后最多2位")
                    return false
                }
            }

            discount = text.toDouble()
        } catch (e: Exception) {
            toast("请输入格式正确的减免费用")
            return false
        }

        return super.inputCheck()
    }

    fun onClick(view: View) {
        when(view.id) {
            R.id.btnSave -> {
                if (!inputCheck()) return

                val startTime = timeFragment.startTime.timeInMillis
                val endTime = timeFragment.endTime.timeInMillis
                // Millisecond times become whole seconds, so 90500 becomes 90. amount is the
                // parsed double, for example 2.5.
                val map = mapOf(
                    "start_at" to startTime / 1000,
                    "end_at" to endTime / 1000,
                    "amount" to discount
                )

                getApi().eventAdd(7, map)
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(mContext, "保存中..."))
                    .subscribe(Consumer<Any> {
                        toast("活动已保存")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, ErrorToastConsumer)
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_event_courier_fee_discount
}
