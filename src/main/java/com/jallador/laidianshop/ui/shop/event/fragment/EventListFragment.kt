/*
 * Shows a paged list from eventList for one type taken from the fragment arguments, and each row
 * opens EventDetailActivity. initData reads the type and styles the list, and onSupportVisible
 * triggers a full refresh. getData fetches a page on the io scheduler, then replaces or appends
 * adapter items and advances the shared page counter. Refreshes and load-more requests share that
 * counter along with the adapter's stopMore and pauseMore state.
 */
package com.jallador.laidianshop.ui.shop.event.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.audio.TimeUtils
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.toast
import com.alibaba.fastjson.JSON
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.shop.event.EventDetailActivity
import module.base.BaseListFragment
import module.bean.EventListBean.EventBean
import module.net.Const
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration
import org.jetbrains.anko.support.v4.startActivityForResult

class EventListFragment : BaseListFragment<EventBean>() {

    /**
     * Type index from the "type" argument; it is sent to the API plus one and passed unchanged to
     * the detail screen.
     */
    private var type = 0

    override fun initData(view: View?, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        // Stays 0 when arguments are null or lack "type".
        type = arguments?.getInt("type", type) ?: type
        rvList.run {
            setBackgroundColor(getColorById(R.color.page_default))
            addItemDecoration(LinearItemDecoration().lineWidth(dp2px(5F)))
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Reloads from page 1 every time the fragment becomes visible, so returning from the
        // detail screen shows fresh data.
        getData(true)
    }

    override fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        // Captured before the async call so the reply is handled against the page it requested;
        // with page 3, success sets page to 4.
        val loadPage = page
        getApi().eventList(type + 1, loadPage)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally { rvList.isRefreshing = false }
            .subscribe({
                mListAdapter.run {
                    if (loadPage == 1) {
                        // Only the first page clears the list; later pages append.
                        clear()
                    }
                    if (!it?.activity_list.isNullOrEmpty()) {
                        addAll(it?.activity_list)
                    }
                    // fewer than a full page means there is nothing more to load
                    if ((it?.activity_list?.size ?: 0) < Const.PAGE_SIZE) {
                        mListAdapter.stopMore()
                    }
                    // Page advances only after a successful load, from the page this reply answers. A
                    // failed request leaves it unchanged, so a retry fetches the same page.
                    page = loadPage + 1
                    notifyDataSetChanged()
                }
            }, {
                it.printStackTrace()
                it.message?.let { toast(it) }
                // Stops load-more after an error without marking the list finished.
                mListAdapter.pauseMore()
            })

    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent)
    }

    inner class ListViewHolder(parent: ViewGroup?) : BaseViewHolder<EventBean>(parent, R.layout.item_rv_event_list) {

        private val tvType = itemView.findViewById<TextView>(R.id.tvType)
        private val tvRule = itemView.findViewById<TextView>(R.id.tvRule)
        private val tvDuration = itemView.findViewById<TextView>(R.id.tvDuration)
        private val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
        override fun setData(data: EventBean) {
            tvType.text = data.type_name
            tvRule.text = data.rule
            // Multiplying by 1000L turns the second counts into Long milliseconds before
            // formatting.
            tvDuration.text = "${TimeUtils.format("yyyy-MM-dd", data.start_at * 1000L)}~${TimeUtils.format("yyyy-MM-dd", data.end_at * 1000L)}"
            // Drops the last three characters; created_at must be at least three characters long
            // or substring throws.
            tvTime.text = data.created_at.substring(0, data.created_at.length - 3)
        }

        init {
            itemView.setOnClickListener {
                val item = mListAdapter.getItem(dataPosition)
                // Request code 30; fastjson serializes the item so the detail screen receives it
                // as a JSON string.
                startActivityForResult<EventDetailActivity>(30, "type" to type, "bean" to JSON.toJSONString(item))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
