/*
 * Builds and submits a store coupon promotion. The time range and the coupon terms come from two
 * fragments placed in the layout, and the activity adds a name, a stock count, a usage-limit
 * choice and an agreement switch. initData finds the fragments and turns the agreement title into
 * a colored link that loads the agreement article into a web view. On save, inputCheck validates
 * the form in a fixed order and fills eventName and stock. onClick then reads those fields to send
 * the request as event type 6, and returns RESULT_OK and closes on success.
 */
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
import kotlinx.android.synthetic.main.activity_event_coupon.*
import module.base.BaseActivity
import module.bean.ArticleBean
import module.common.activity.WebViewActivity
import module.net.exception.ErrorTransformer
import module.net.getApi

class EventCouponActivity : BaseActivity() {
    private lateinit var timeFragment: ChooseTimeFragment
    private lateinit var couponFragment: ChooseCouponFragment
    private var stock = 0
    private var eventName: String = ""

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("商家优惠券")
        // Both fragments must exist in the layout under these ids and types, because the non-null
        // cast throws otherwise.
        timeFragment = supportFragmentManager.findFragmentById(R.id.chooseTimeFragment) as ChooseTimeFragment
        couponFragment = supportFragmentManager.findFragmentById(R.id.chooseCouponFragment) as ChooseCouponFragment

        val protocolText = "已阅读并同意" + "《商家自营销协议》"
        val protocolTextSpan = SpannableString(protocolText)
        // Only the bracketed agreement title inside the sentence is clickable. A tap requests the
        // article keyed "shop_promotion" with a progress dialog, and a failure shows a toast
        // instead of opening the page.
        SpannableUtils.setClickableSpan(protocolTextSpan, "《商家自营销协议》", object : ClickableSpan() {
            override fun onClick(widget: View) {
                //获取协议文章
                getApi().article("shop_promotion")
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(mContext))
                    .subscribe(Consumer<ArticleBean> {
                        WebViewActivity.start(mContext, it.title, it.content, false)
                    }, ErrorToastConsumer)
            }
        })

        SpannableUtils.setSpanColor(protocolTextSpan,"《商家自营销协议》",Color.parseColor("#82B7FF"))

        tvProtocolKey.text = protocolTextSpan
        SpannableUtils.setLinkMovement(tvProtocolKey)
    }

    /**
     * Returns false at the first failed check. As a side effect it stores the trimmed name and the
     * parsed stock, so it must pass before onClick builds the request.
     */
    override fun inputCheck(): Boolean {
        if (!timeFragment.inputCheck()) return false
        if (!couponFragment.inputCheck()) return false

        eventName = etName.text.toString().trim()
        if (TextUtils.isEmpty(eventName)) {
            toast("请输入活动名称")
            return false
        }

        // An empty or non-numeric stock, such as "" or "12a", becomes 0 rather than blocking the
        // save.
        try {
            stock = etStock.text.toString().trim().toInt()
        } catch (e: Exception) {
            stock = 0
        }

        if (!swProtocol.isChecked) {
            toast("请同意协议")
            return false
        }

        // The base check runs last, and only after every local check has passed.
        return super.inputCheck()
    }

    fun onClick(view: View) {
        when(view.id) {
            R.id.btnSave -> {
                if (!inputCheck()) return

                // Times are read in milliseconds and sent as whole seconds below, so 90500 ms
                // becomes 90.
                val startTime = timeFragment.startTime.timeInMillis
                val endTime = timeFragment.endTime.timeInMillis

                // use_limit is 0 when rbUserLimit0 is checked and 2 otherwise. create_num may be 0
                // when the stock input did not parse.
                val map = mapOf(
                    "start_at" to startTime / 1000,
                    "end_at" to endTime / 1000,
                    "min_amount" to couponFragment.bean.condition,
                    "denomination" to couponFragment.bean.discount,
                    "expire_time" to couponFragment.bean.duration,
                    "title" to eventName,
                    "use_limit" to if (!rbUserLimit0.isChecked) 2 else 0,
                    "create_num" to stock
                )

                // On failure only a toast is shown, and the form stays open as it was entered.
                getApi().eventAdd(6, map)
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(mContext, "保存中..."))
                    .subscribe(Consumer<Any> {
                        toast("活动已保存")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, ErrorToastConsumer)
            }

            // A tap anywhere on the agreement row flips the switch that inputCheck requires to be
            // on.
            R.id.llProtocol -> swProtocol.toggle()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_event_coupon
}
