/*
 * Lets the user attach one coupon to an event by going out to EditCouponActivity and back with
 * request code 30. The coupon travels both ways as a JSON string under the "bean" extra. A
 * successful result is parsed into bean, its discount and terms are shown, and the add button is
 * swapped for the coupon card.
 */
package com.jallador.laidianshop.ui.shop.event.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View

import com.alibaba.fastjson.JSON
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.shop.event.EditCouponActivity

import app.helper.PriceFormatter
import app.helper.px2dp
import app.audio.SpannableUtils

import kotlinx.android.synthetic.main.fragment_coupon.*

import module.base.BaseFragment
import module.bean.CouponBean

import org.jetbrains.anko.intentFor

class ChooseCouponFragment : BaseFragment() {
    var bean = CouponBean()
        private set

    override fun getContentViewId(): Int = R.layout.fragment_coupon

    private fun showAdd(show: Boolean) {
        btnAdd.visibility = if (show) View.VISIBLE else View.GONE
        clCoupon.visibility = if (show) View.GONE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, and cancelled edits, are ignored, so bean and the views
        // keep their current state.
        if (resultCode != Activity.RESULT_OK || requestCode != 30) return
        val json = data?.getStringExtra("bean") ?: return
        bean = JSON.parseObject(json, CouponBeanType())
        tvDiscount.text = SpannableUtils.money(PriceFormatter.formatYuan(bean.discount), px2dp(12f))
        // The duration is read as seconds and divided by 24 * 3600 to give days, for example
        // 259200 / 24 / 3600 = 3.
        tvInfo.text = "1.订单满￥${bean.condition}可用\n2.领券${bean.duration / 24 / 3600}天内有效"
        showAdd(false)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnAdd -> startActivityForResult(
                requireActivity().intentFor<EditCouponActivity>(),
                30
            )
            // Delete only swaps the views back to the add button; bean keeps its last value until
            // a new result replaces it.
            R.id.btnDelete -> showAdd(true)
            // The current bean is sent so the editor can start from it, and the edited result
            // returns through the same request code 30 path.
            R.id.btnEdit -> startActivityForResult(
                requireActivity().intentFor<EditCouponActivity>("bean" to JSON.toJSONString(bean)),
                30
            )
        }
    }

}
