/*
 * Shows the current user's sub-accounts in a refreshable list and lets them add or delete one.
 * getData loads the whole list in one request and replaces the adapter contents. AddDialog first
 * requests a verification code for a phone number and counts down before another request is
 * allowed, then submits the phone and code together. ListViewHolder asks for confirmation before
 * deleting its row. After a successful add or delete, the code calls rvList.setRefreshing(true,
 * true) to ask the list to refresh.
 */
package com.jallador.laidianshop.ui.shop.account

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import android.os.CountDownTimer
import app.helper.ErrorToastConsumer
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jallador.laidianshop.R

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import module.base.BaseListActivity
import module.bean.SubAccountBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration
import module.widget.dialog.DialogUtil
import module.widget.dialog.DialogWrapperKotlin

/**
 * 子账号管理
 */
class SubAccountActivity:BaseListActivity<SubAccountBean>() {

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        setTitle("管理子账号")

        rvList.addItemDecoration(LinearItemDecoration().lineWidth(dp2px(5f)).showStart(true))

        val emptyView = rvList.emptyView
        val textView = emptyView.findViewById<TextView>(R.id.tvEmptyView)
        textView.text = "您还没有添加子账号哟~"
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent)
    }

    /**
     * isRefresh is ignored, so every call loads the full list from a single request with no
     * paging.
     */
    override fun getData(isRefresh: Boolean) {

        getApi().subAccountList()
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .doFinally(Action { rvList.setRefreshing(false) })
                .subscribe(Consumer { list ->
                    mListAdapter.clear()
                    // A null or empty response leaves the adapter empty, because it was cleared
                    // just before.
                    if (!list.isNullOrEmpty()) {
                        mListAdapter.addAll(list)
                    }
                    // The whole list arrives in one response, so loading more is stopped after
                    // each successful load.
                    mListAdapter.stopMore()
                    mListAdapter.notifyDataSetChanged()
                }, Consumer { e ->
                    e.printStackTrace()
                    e.message?.let { toast(it) }
                    // On failure the items already shown stay in place, and loading more is paused
                    // instead of stopped.
                    mListAdapter.pauseMore()
                })
    }

    override fun hasNoMore(): Boolean {
        return false
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_sub_account
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnAdd -> {
                AddDialog(mContext).show()
            }
        }
    }

    /**
     * This is an inner class so it can reach the activity's mContext and rvList.
     */
    inner class AddDialog(context: Context) : DialogWrapperKotlin(context) {

        @BindView(R.id.etPhone)
        lateinit var etPhone: EditText
        @BindView(R.id.etCode)
        lateinit var etCode: EditText
        @BindView(R.id.btnCode)
        lateinit var btnCode: TextView

        /**
         * phone and code hold the trimmed input saved by the last check, and the requests send
         * these values.
         */
        private var phone = ""
        private var code = ""
        /**
         * Holds the latest countdown; each successful code request replaces it with a new timer.
         */
        private var timeCount: TimeCount? = null

        init {
            val view = inflater.inflate(R.layout.dialog_sub_account_add, null)
            ButterKnife.bind(this@AddDialog, view)

            contentView(view)
                    .width(0.9f)
        }

        /**
         * The phone is checked before the code, so only the first missing field is reported; for
         * example, a code of only spaces trims to empty and shows its hint as the message.
         */
        private fun inputCheck(): Boolean {
            if (!inputCheckPhone()) return false

            code = etCode.text.toString().trim()
            if (code.isEmpty()) {
                toast(etCode.hint)
                return false
            }
            return true
        }

        private fun inputCheckPhone(): Boolean {
            phone = etPhone.text.toString().trim()
            if (phone.isEmpty()) {
                toast(etPhone.hint)
                return false
            }
            return true
        }

        @OnClick(R.id.btnCode, R.id.btnCancel, R.id.btnOk)
        fun onClick(view: View) {
            when (view.id) {
                R.id.btnCancel -> dismiss()
                R.id.btnCode -> {

                    // A code request needs only the phone number.
                    if (!inputCheckPhone()) return

                    getApi().authCode(phone)
                            .compose(ioScheduler())
                            .compose(ErrorTransformer())
                            .compose(rxDialog(mContext, "获取中..."))
                            .subscribe(Consumer {
                                toast("验证码已发送")

                                // Disables the button at once, before the timer's first tick
                                // arrives.
                                setSendAuthCodeText(60)
                                // 60 * 1000 gives 60000 ms in total, with a tick every 1000 ms.
                                timeCount = TimeCount(60 * 1000L, 1000L)
                                timeCount?.start()

                                etCode.requestFocus()
                            }, ErrorToastConsumer)
                }

                R.id.btnOk -> {

                    if (!inputCheck()) return

                    getApi().subAccountAdd(phone, code)
                            .compose(ioScheduler())
                            .compose(ErrorTransformer())
                            .compose(rxDialog(mContext, "添加中..."))
                            .subscribe(Consumer {
                                toast("已添加")
                                dismiss()

                                // The dialog closes before the list is asked to refresh, so the
                                // new account appears in the list.
                                rvList.setRefreshing(true, true)
                            }, ErrorToastConsumer)
                }
            }
        }

        /**
         * Each callback cancels the timer once the dialog is no longer showing, so a dismissed
         * dialog stops updating its button.
         */
        inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

            override fun onTick(millisUntilFinished: Long) {
                if (isShowing) {//如果弹窗还在显示，则继续倒计时
                    // Integer division drops the fraction; for example, 59400 ms left shows 59.
                    setSendAuthCodeText((millisUntilFinished / 1000).toInt())

                } else {
                    cancel()
                }
            }

            override fun onFinish() {
                if (isShowing) {
                    // A value of 0 re-enables the button and shows the retry text.
                    setSendAuthCodeText(0)

                } else {
                    cancel()
                }
            }
        }

        private fun setSendAuthCodeText(second: Int) {
            // Any value of 0 or less enables the button; for example, 42 leaves it disabled and
            // shows the 42-second countdown text.
            btnCode.isEnabled = second <= 0
            btnCode.text = if (btnCode.isEnabled) "重新获取" else "${second}秒后重新获取"
        }
    }


    /**
     * The two text views are found directly, while ButterKnife here binds only the delete click.
     */
    inner class ListViewHolder(parent: ViewGroup?) : BaseViewHolder<SubAccountBean>(parent, R.layout.item_rv_sub_account) {

        private val tvMobile: TextView

        private val tvTime: TextView

        init {
            tvMobile = itemView.findViewById(R.id.tvMobile)
            tvTime = itemView.findViewById(R.id.tvTime)

            ButterKnife.bind(this, itemView)
        }

        @OnClick(R.id.btnDelete)
        fun onClick(view: View) {
            // Reads the row's item when the button is clicked, before the confirmation appears, so
            // the lambda deletes that item.
            val sub = mListAdapter.getItem(dataPosition)

            when (view.id) {
                R.id.btnDelete -> {
                    DialogUtil.showMsgDialog(mContext, "确定删除该子账号吗？", "我再想想", "删除", DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()

                        // Only a which value of 1 sends the delete request; any other value just
                        // closes the dialog.
                        when (which) {
                            1 -> {
                                // The delete request takes a one-element JSON array holding
                                // sub.id.
                                val json = com.alibaba.fastjson.JSON.toJSONString(listOf(sub.id))

                                getApi().subAccountDelete(json)
                                        .compose(ioScheduler())
                                        .compose(ErrorTransformer())
                                        .compose(rxDialog(mContext, "删除中..."))
                                        .subscribe(Consumer {
                                            toast("已删除")
                                            rvList.setRefreshing(true, true)
                                        }, ErrorToastConsumer)
                            }
                        }
                    })
                }
            }
        }

        override fun setData(data: SubAccountBean) {
            tvMobile.text = data.mobile
            tvTime.text = data.created_at
        }
    }
}
