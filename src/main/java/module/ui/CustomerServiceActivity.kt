/*
 * Loads the whole customer-service conversation through BaseIApi on each refresh, replaces the
 * list with it and scrolls to the last message. Sending posts the trimmed text behind a progress
 * dialog. On success the box is cleared, and only the messages after the last shown id are fetched
 * and appended. Every call runs through ioScheduler and then ErrorTransformer, so a nonzero code
 * reaches the error branch, which toasts the backend's message.
 */
package module.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import app.manager.CallManager
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.xiaoqs.basic.R
import module.base.BaseListActivity
import module.bean.CustomerServiceBean
import module.net.customerServiceCommitUrl
import module.net.customerServiceListNewUrl
import module.net.customerServiceListUrl
import module.net.exception.ErrorTransformer
import module.net.getBaseApi

/**
 * 联系客服: the conversation with the platform's customer service, a box to send a message, and
 * the call button.
 */
class CustomerServiceActivity : BaseListActivity<CustomerServiceBean>() {

    override fun getContentViewId(): Int = R.layout.activity_customer_service

    override fun hasNoMore(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        title = "联系客服"
    }

    override fun getData(isRefresh: Boolean) {
        // isRefresh is ignored: each load fetches the whole conversation, so a first load and a
        // refresh act alike.
        getBaseApi().customerServiceList(customerServiceListUrl())
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally { rvList.setRefreshing(false) }
            .subscribe({ list ->
                mListAdapter.apply {
                    // Clearing first keeps a reload from doubling the messages already shown.
                    clear()
                    addAll(list)
                    notifyDataSetChanged()
                }
                // The scroll comes after the notify, so the new last row exists to scroll to.
                scrollToEnd()
            }, {
                it.printStackTrace()
                it.message?.let { msg -> toast(msg) }
            })
    }

    /**
     * Appends the messages newer than the last one shown.
     */
    private fun getNewData() {
        // With shown rows whose last id is 9, lastId is 9; with no rows it is 0, so the whole
        // conversation comes back.
        val lastId = if (mListAdapter.count > 0) mListAdapter.getItem(mListAdapter.count - 1).id else 0
        // Unlike getData, this load leaves the refresh indicator alone.
        getBaseApi().customerServiceListNew(customerServiceListNewUrl(), lastId)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .subscribe({ list ->
                mListAdapter.apply {
                    addAll(list)
                    notifyDataSetChanged()
                }
                scrollToEnd()
            }, {
                it.printStackTrace()
                it.message?.let { msg -> toast(msg) }
            })
    }

    private fun scrollToEnd() {
        // With no rows, count - 1 would be -1, so nothing is scrolled.
        if (mListAdapter.count > 0) {
            rvList.recyclerView.scrollToPosition(mListAdapter.count - 1)
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnCall -> CallManager.getInstance().call(mContext)
            R.id.btnSend -> {
                val etContent = findViewById<EditText>(R.id.etContent)
                val content = etContent.text.toString().trim()
                if (content.isEmpty()) {
                    // An empty box toasts its own hint as the prompt and sends nothing.
                    toast(etContent.hint)
                    return
                }
                getBaseApi().customerServiceCommit(customerServiceCommitUrl(), content)
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(mContext, "发送中..."))
                    .subscribe({
                        etContent.setText("")
                        // The sent message is shown from the server's list, fetched after the last
                        // shown id, rather than added locally.
                        getNewData()
                    }, {
                        it.printStackTrace()
                        it.message?.let { msg -> toast(msg) }
                    })
            }
        }
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder = ListViewHolder(parent)

    inner class ListViewHolder(parent: ViewGroup?) :
        BaseViewHolder<CustomerServiceBean>(parent, R.layout.item_rv_customer_service) {
        private val llContent: LinearLayout = itemView.findViewById(R.id.llContent)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        private val tvContent: TextView = itemView.findViewById(R.id.tvContent)

        /**
         * The platform's replies sit on the left on white, the shop's own messages on the right.
         */
        override fun setData(data: CustomerServiceBean) {
            // Only is_reply == 1 counts as a reply; 0 or any other value draws the row as the
            // shop's own message.
            val isReply = data.is_reply == 1
            llContent.gravity = if (isReply) Gravity.START else Gravity.END
            tvContent.setBackgroundColor(if (isReply) Color.WHITE else Color.parseColor("#FFE0B2"))
            tvTime.text = data.created_at
            tvContent.text = data.content
        }
    }
}
