/*
 * Shows the account settings screen as a list of seven rows, plus a logout button handler and a
 * WeChat share flow. The companion lists and itemRuns are all read by the same row position, so a
 * row's icon, title and tap action are matched only by their order. initDataLazy fills the adapter
 * with the titles, and ListViewHolder uses its position to look up the icon, the title and the
 * action. A share tap fetches share parameters through getApi(), and share then builds a webpage
 * message for the IWXAPI instance. Logout asks for confirmation first, then calls the server, and
 * clears local login info only on success.
 */
package com.jallador.laidianshop.ui.main.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jallador.laidianshop.App
import com.jallador.laidianshop.R
import app.audio.MarketUtils
import app.audio.ResUtils
import app.audio.SpUtils
import app.audio.ViewUtils
import app.helper.AuthUtil
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_main_settings.*
import module.base.BaseFragment
import module.bean.ShareParamsBean
import module.common.activity.WebViewActivity
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.ui.CustomerServiceActivity
import module.ui.FeedbackActivity
import module.ui.UnsubscribeActivity
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.dialog.DialogUtil
import org.jetbrains.anko.support.v4.startActivity

/**
 * 我的-设置
 */
class SettingsFragment : BaseFragment() {
    
    companion object {
        
        /**
         * The icons, titles and itemRuns must keep the same length and order. Adding a row to only
         * one list shows the wrong icon or action, or throws when an index is out of range.
         */
        private val iconResIds = listOf(
            R.drawable.ic_settings_customer_service,
            R.drawable.ic_settings_share,
            R.drawable.ic_settings_rate,
            R.drawable.ic_settings_feedback,
            R.drawable.ic_settings_protocol,
            R.drawable.ic_settings_privacy,
            R.drawable.ic_settings_unsubscribe
        )

        private val titles = listOf(
            "联系客服",
            "分享给朋友",
            "给我们评分",
            "意见反馈",
            "用户协议",
            "隐私政策",
            "注销账户"
        )
    }
    
    override fun getContentViewId(): Int {
        return R.layout.fragment_main_settings
    }

    override fun getData() {
        // Logged-in users see the stored mobile number, or an empty string if that key was never
        // saved. Everyone else sees the login prompt.
        tvMobile.text = if (AuthUtil.isLoggedIn()) SpUtils["key_mobile", ""] else "点击登录"
    }

    override fun initDataLazy(view: View?, savedInstanceState: Bundle?) {
        super.initDataLazy(view, savedInstanceState)
        // Each title string is the row's data item, but the holder ignores it and reads everything
        // by position.
        mListAdapter = object : MyRVAdapter<Any>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ListViewHolder(parent)
        }.apply { addAll(titles) }
        rvList.addItemDecoration(
            LinearItemDecoration(getColorById(R.color.divider_default))
                .lineWidth(1)
                .paddingLeft(getDimensionById(R.dimen.list_padding))
        )
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = mListAdapter
        // This runs after the list is set up, and it needs tvMobile from the inflated layout.
        getData()
    }
    
    /**
     * Built once per fragment from the application instance, and used only by share.
     */
    private var api: IWXAPI = WXAPIFactory.createWXAPI(App.instance, "YOUR_WX_APP_ID")

    // one action per list row, in the order of titles
    private val itemRuns = listOf<() -> Unit>(
        { startActivity<CustomerServiceActivity>() },
        { getShareParams() },
        { if (!MarketUtils.openAppMarket(mContext, mContext.packageName)) toast("您的手机没有安装应用市场") },
        { startActivity<FeedbackActivity>() },
        { WebViewActivity.start(mContext, "protocol.html", "用户协议") },
        { WebViewActivity.start(mContext, "privacy.html", "隐私政策") },
        { startActivity<UnsubscribeActivity>() }
    )

    /**
     * Assigned in initDataLazy, so reading it earlier throws.
     */
    private lateinit var mListAdapter: MyRVAdapter<Any>

    inner class ListViewHolder(group: ViewGroup) : MyRVAdapter.MyBaseViewHolder<Any>(group, R.layout.item_rv_mine) {

        // The root of the row layout must be a TextView, or this cast throws when a holder is
        // created.
        private val itemTextView: TextView = itemView as TextView

        override fun setData(position: Int, data: Any?) {
            itemTextView.run {
                // For example, position 6 gets the unsubscribe icon and title, and tapping it runs
                // itemRuns[6], which opens UnsubscribeActivity.
                ViewUtils.setDrawable(this, getDrawableById(iconResIds[position]))
                text = titles[position]
            }
        }

        override fun onItemClick(position: Int) {
            itemRuns[position]()
        }
    }

    fun onClick(view: View) {
        // Only btnLogout is handled; any other id does nothing.
        when (view.id) {
            R.id.btnLogout -> DialogUtil.showMsgDialog(
                    mContext, "确定要退出登录吗？", "不了", "退出",
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        // The dialog closes for every button, but the request is sent only when
                        // the callback passes 1.
                        if (which == 1) {
                            getApi()
                                    .logout()
                                    .compose(ioScheduler())
                                    .compose(ErrorTransformer())
                                    .compose(rxDialog(mContext, "退出登录中..."))
                                    .subscribe(Consumer<Any> {
                                        toast("已退出登录")
                                        // Local login info is cleared only after the server call
                                        // succeeds. On error it stays, and the message is toasted
                                        // if there is one.
                                        App.instance.clearLoginInfo()
                                    }, Consumer<Throwable> { throwable ->
                                        throwable.printStackTrace()
                                        throwable.message?.let { toast(it) }
                                    })
                        }
                    })
        }
    }

    private fun getShareParams() {
        // Same chain as logout, with a plain progress dialog. A successful result goes straight to
        // share.
        getApi()
                .getShareParams()
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .compose(rxDialog(mContext))
                .subscribe(Consumer<ShareParamsBean> { this.share(it) },
                        Consumer<Throwable> { throwable ->
                            throwable.printStackTrace()
                            throwable.message?.let { toast(it) }
                        })
    }

    private fun share(shareParamsBean: ShareParamsBean) {
        println("----------------------------------------- " + JSON.toJSONString(shareParamsBean))
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareParamsBean.url
        val msg = WXMediaMessage(webpage)
        msg.title = shareParamsBean.title
        msg.description = shareParamsBean.describe

        // The thumbnail is always the launcher icon, whatever the server returns.
        val thumb = ResUtils.getBitmap(mContext, R.mipmap.ic_launcher)
        msg.setThumbImage(thumb)

        val req = SendMessageToWX.Req()
        // The transaction string is fixed, so every share request carries the same value.
        req.transaction = "2"
        req.message = msg

        // WXSceneSession sends the link to a single chat rather than to a timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession

        // The boolean result of sendReq is not checked, so nothing reports when the request is not
        // sent.
        api.sendReq(req)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
