/*
 * Pages through the shop's messages from BaseIApi's msgList. A refresh resets the page to 1, and
 * each load asks for one page. A page shorter than the page size ends loading more. The page
 * number rises only after a successful answer, so a failed load asks for the same page again.
 */
package module.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import app.helper.ioScheduler
import app.helper.toast
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.xiaoqs.basic.R
import module.base.BaseListActivity
import module.bean.MsgBean
import module.net.Const
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.net.msgList
import module.widget.LinearItemDecoration

/**
 * 消息通知: the shop's messages, ten a page.
 */
class MsgListActivity : BaseListActivity<MsgBean>() {

    /**
     * The next page to request, counted from 1.
     */
    private var page = 1

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        title = "消息通知"
        rvList.addItemDecoration(LinearItemDecoration(getColorById(R.color.divider_default)))
    }

    override fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        getBaseApi().msgList(msgList(), page)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally { rvList.setRefreshing(false) }
            .subscribe({ list ->
                mListAdapter.apply {
                    // An answer for page 1 replaces the rows, as after a refresh; later pages are
                    // appended.
                    if (page == 1) {
                        clear()
                    }
                    addAll(list)
                    // A short page is the last one: with a PAGE_SIZE of 10, an answer of 4 rows
                    // stops load-more. An exactly full last page costs one more request, which
                    // comes back short.
                    if (list.size < Const.PAGE_SIZE) {
                        stopMore()
                    }
                    // Advanced only here, after a successful page, so the next load asks for the
                    // following page.
                    page++
                    notifyDataSetChanged()
                }
            }, {
                it.printStackTrace()
                it.message?.let { msg -> toast(msg) }
                // pauseMore halts loading more until the user retries; page is unchanged, so the
                // retry asks for the same page.
                mListAdapter.pauseMore()
            })
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder = ListViewHolder(parent)

    inner class ListViewHolder(parent: ViewGroup?) : BaseViewHolder<MsgBean>(parent, R.layout.item_rv_msg_list) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        private val tvContent: TextView = itemView.findViewById(R.id.tvContent)

        override fun setData(data: MsgBean) {
            tvTitle.text = data.title
            tvTime.text = data.created_at
            tvContent.text = data.content
        }
    }
}
