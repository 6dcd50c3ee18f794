/*
 * Parses an InitInfoBean.ApplyBean from the "bean" argument's JSON and picks the empty-view text
 * by its status. Statuses 0 and 3 show a tappable orange "完善资料" link that starts
 * CompleteInfoActivity with request code 30. Status 1 shows a "刷新" link that calls
 * MainActivity.getData. Status 4 shows the bean's title and content, and any other status leaves
 * the text as it is.
 */
package com.jallador.laidianshop.ui.main.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.jaeger.library.StatusBarUtil
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.main.MainActivity
import com.jallador.laidianshop.ui.shop.info.CompleteInfoActivity
import app.audio.SpannableUtils
import module.base.BaseFragment
import module.bean.InitInfoBean
import org.jetbrains.anko.startActivityForResult

class WrongStatusFragment : BaseFragment() {
    /**
     * Copied from the parsed bean and read only by the when in initData.
     */
    private var status = 0

    @BindView(R.id.tvEmptyView)
    lateinit var tvEmptyView: TextView

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Runs on every return to visibility, not only on the first display.
        StatusBarUtil.setLightMode(mContext)
    }

    override fun getContentViewId(): Int = R.layout.common_empty_view

    override fun initData(rootView: View?, savedInstanceState: Bundle?) {
        super.initData(rootView, savedInstanceState)
        // Needs a "bean" string argument; with no arguments the !! throws.
        val applyBean = JSON.parseObject(arguments!!.getString("bean"), object : TypeReference<InitInfoBean.ApplyBean>() {})
        status = applyBean.status
        var title = applyBean.title
        var content = applyBean.content
        when (status) {
            //未提交
            0 -> {
                var span = SpannableString("您还未填写资料，快去" + "完善资料" + "吧~")
                // The clickable and color spans find the substring "完善资料" in the text built above,
                // so the two literals must stay the same.
                SpannableUtils.setClickableSpan(span, "完善资料", object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        mContext.startActivityForResult<CompleteInfoActivity>(30)

                    }

                })
                SpannableUtils.setSpanColor(span, "完善资料", getColorById(R.color.color_ff8400))
                tvEmptyView.text = span
                SpannableUtils.setLinkMovement(tvEmptyView)
            }
            //待审核
            1 -> {
                var span = SpannableString("提交成功,等待管理员审核\n如确定审核通过，可" + "刷新")
                // The tap casts mContext to MainActivity, so the host must be a MainActivity or
                // the tap throws.
                SpannableUtils.setClickableSpan(span, "刷新", object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        (mContext as MainActivity).getData()
                    }

                })
                SpannableUtils.setSpanColor(span, "刷新", getColorById(R.color.color_ff8400))
                tvEmptyView.text = span
                SpannableUtils.setLinkMovement(tvEmptyView)
            }
            //审核未通过
            3 -> {
                var span = SpannableString("您的账号审核未通过，重新" + "完善资料" + "吧~")
                SpannableUtils.setClickableSpan(span, "完善资料", object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        mContext.startActivityForResult<CompleteInfoActivity>(30)

                    }

                })
                SpannableUtils.setSpanColor(span, "完善资料", getColorById(R.color.color_ff8400))
                tvEmptyView.text = span
                SpannableUtils.setLinkMovement(tvEmptyView)
            }
            // This is the only status that uses the bean's title and content, joined by a newline.
            4 -> {
                tvEmptyView.text = "$title\n$content"
            }
            else -> {
            }
        }
    }

}
