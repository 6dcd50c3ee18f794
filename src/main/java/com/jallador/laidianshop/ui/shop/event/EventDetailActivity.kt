/*
 * Shows one event passed as a JSON "bean" extra and lets the user cancel it. The "type" extra, not
 * the bean, decides the status line and whether the cancel button is shown. Cancelling goes
 * through a confirm dialog and then an API call. On success the activity returns RESULT_OK and
 * closes, and on error it toasts the message.
 */
package com.jallador.laidianshop.ui.shop.event

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import app.audio.SpannableUtils
import app.audio.TimeUtils
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.jallador.laidianshop.R
import kotlinx.android.synthetic.main.activity_event_detail.*
import module.base.BaseActivity
import module.bean.EventListBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.dialog.DialogUtil

class EventDetailActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_event_detail
    }
    override fun initData(savedInstanceState: Bundle?) {
        setTitle("活动详情")
        mBean = JSON.parseObject(intent.getStringExtra("bean"), object : TypeReference<EventListBean.EventBean>() {})
        mBean.apply {
            tvTitleType.text = type_name
            // end_at is in seconds, hence the multiply by 1000 before comparing with the current
            // time in milliseconds.
            val daysBetween = TimeUtils.daysBetween(System.currentTimeMillis(), end_at * 1000L)
            var statusText: CharSequence = ""
            // Type 0 is pending, 1 is running with the remaining days, and 2 is ended. Any other
            // value leaves the status blank.
            when (this@EventDetailActivity.getType()) {
                0 -> statusText = "待生效"
                1 -> {
                    statusText = "进行中 ${"剩余" + daysBetween.toString() + "天"}"
                    val spannable = SpannableString(statusText)
                    // Only the day count is colored, found by its text inside the status string.
                    SpannableUtils.setSpanColor(spannable, daysBetween.toString(), this@EventDetailActivity.getColorById(R.color.color_ff8151))
                    statusText = spannable
                }
                2 -> statusText = "已结束"
            }
            tvTitleTime.text = statusText
            // Cancelling is offered only for pending or running events, types 0 and 1.
            btnCancel.visibility = if (this@EventDetailActivity.getType() in 0..1) View.VISIBLE else View.GONE
            tvType.text = type_name
            tvRule.text = rule
            tvDuration.text = TimeUtils.format("yyyy-MM-dd", start_at * 1000L) + "~" + TimeUtils.format("yyyy-MM-dd", end_at * 1000L)
            // Drops the last three characters of created_at, and a string shorter than three
            // throws.
            tvTime.text = created_at.substring(0, created_at.length - 3)
        }

    }

    private fun getType() = intent.getIntExtra("type", 0)

    private lateinit var mBean: EventListBean.EventBean

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnCancel -> {
                DialogUtil.showMsgDialog(mContext, "确定要撤销该活动吗？", "我再想想", "撤销", object : DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        // The dialog is dismissed for either button, but the cancel request is
                        // sent only when which is 1.
                        if (which == 1){
                            getApi().eventCancel(mBean.id, 0).compose(ioScheduler()).compose(ErrorTransformer())
                                .compose(rxDialog(mContext, "撤销中..."))
                                .subscribe({
                                    "活动已撤销".toast()
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }, {
                                    it.printStackTrace()
                                    it.message?.toast()
                                })
                        }
                    }

                })
            }
        }
    }
}
