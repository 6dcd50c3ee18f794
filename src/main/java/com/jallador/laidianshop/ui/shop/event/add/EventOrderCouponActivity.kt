package com.jallador.laidianshop.ui.shop.event.add

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import app.audio.SpannableUtils
import app.helper.ErrorToastConsumer
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.shop.event.fragment.ChooseCouponFragment
import com.jallador.laidianshop.ui.shop.event.fragment.ChooseTimeFragment
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_event_order_coupon.*
import module.base.BaseActivity
import module.bean.ArticleBean
import module.common.activity.WebViewActivity
import module.net.exception.ErrorTransformer
import module.net.getApi

class EventOrderCouponActivity : BaseActivity() {

    private lateinit var timeFragment: ChooseTimeFragment
    private lateinit var couponFragment: ChooseCouponFragment

    override fun getContentViewId(): Int {
        return R.layout.activity_event_order_coupon
    }

    override fun initData(bundle: Bundle?) {
        setTitle("下单返券")
        timeFragment = supportFragmentManager.findFragmentById(R.id.chooseTimeFragment) as ChooseTimeFragment
        couponFragment = supportFragmentManager.findFragmentById(R.id.chooseCouponFragment) as ChooseCouponFragment

        // The span helpers below locate the bracketed title inside this combined text, so both
        // strings must contain it exactly.
        val protocol = SpannableString("已阅读并同意" + "《商家自营销协议》")
        SpannableUtils.setClickableSpan(
            protocol, "《商家自营销协议》",
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    // Each tap sends a fresh article request under a progress dialog, and the page
                    // opens only after the response arrives.
                    getApi().article("shop_promotion")
                        .compose(ioScheduler())
                        .compose(ErrorTransformer())
                        .compose(rxDialog(mContext))
                        .subscribe(Consumer<ArticleBean> {
                            WebViewActivity.start(mContext, it.title, it.content, false)
                        }, ErrorToastConsumer)
                }
            })
        SpannableUtils.setSpanColor(protocol, "《商家自营销协议》", Color.parseColor("#82B7FF"))
        tvProtocolKey.text = protocol
        // Called after the spannable is assigned, so the helper works on the view that already
        // holds the clickable text.
        SpannableUtils.setLinkMovement(tvProtocolKey)
    }

    /**
     * These three fields are written by inputCheck and read by onClick, so they are current only
     * after a passing check.
     */
    private var condition: Int = 0
    private var name: String = ""
    private var stock:Int = 0
    override fun inputCheck(): Boolean {
        if (!timeFragment.inputCheck()) {
            return false
        }

        if (!couponFragment.inputCheck()) {
            return false
        }

        name = etName.text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            toast("请输入活动名称")
            return false
        }

        try {
            // toInt accepts only whole numbers, so "10.5" or blank input throws and shows the
            // condition toast.
            condition = etCondition.text.toString().trim().toInt()
        } catch (e: Exception) {
            toast("请输入返券条件")
            return false
        }

        // Stock is optional: blank or non-numeric text such as "abc" becomes 0 instead of blocking
        // the save.
        stock = try {
            etStock.text.toString().trim().toInt()
        } catch (e: Exception) {
            0
        }

        // The agreement is checked last, so field errors are reported before the missing consent.
        if (!swProtocol.isChecked) {
            toast("请同意协议")
            return false
        }

        return super.inputCheck()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnSave -> {
                if (!inputCheck()) return

                // The coupon values come from couponFragment.bean, which is read only after
                // couponFragment.inputCheck has passed. The times are sent as epoch seconds.
                val params = mapOf(
                    "start_at" to timeFragment.startTime.timeInMillis / 1000,
                    "end_at" to timeFragment.endTime.timeInMillis / 1000,
                    "min_amount" to couponFragment.bean.condition,
                    "denomination" to couponFragment.bean.discount,
                    "expire_time" to couponFragment.bean.duration,
                    "title" to name,
                    "create_num" to stock,
                    "satisfy_amount" to condition
                )
                // The chain runs the call through the IO scheduler, then error mapping, then a
                // progress dialog. The success consumer then closes the screen.
                getApi().eventAdd(1, params)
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
