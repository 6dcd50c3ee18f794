/*
 * Shows a paged list of one kind of order, chosen by the type argument. A refresh restarts at page
 * 1 and clears the adapter; each success appends the rows and advances page, and a short page
 * stops further loading. The holder keeps the unfolded order ids in a set owned by the fragment,
 * so fold state survives row recycling. It hands scan to MainActivity and calls to the dialer.
 */
package com.jallador.laidianshop.ui.main.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.helper.ioScheduler
import app.helper.toast
import com.jallador.laidianshop.ui.main.MainActivity
import com.jallador.laidianshop.ui.main.holder.OrderViewHolder
import module.base.BaseListFragment
import module.bean.OrderBean
import module.net.Const
import module.net.exception.ErrorTransformer
import module.net.getApi

/**
 * One page of orders by "type": 1 new, 2 in progress, 3 to deliver, 4 done.
 */
class OrderListFragment : BaseListFragment<OrderBean>() {

    private var type = 1

    /**
     * Ids of the orders whose goods list is unfolded.
     */
    private val unfoldIds = HashSet<Int>()

    override fun initData(view: View?, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        // Without arguments, or without a type in them, the default 1 stays.
        type = arguments?.getInt("type", type) ?: type
    }

    override fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        getApi().orderList(type, page)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally { rvList.setRefreshing(false) }
            .subscribe({
                mListAdapter.run {
                    // This is checked before page++ below, so only the first page replaces the
                    // list.
                    if (page == 1) {
                        clear()
                    }
                    addAll(it)
                    // fewer than a full page means there is nothing more to load
                    if (it.size < Const.PAGE_SIZE) {
                        stopMore()
                    }
                    page++
                    notifyDataSetChanged()
                }
            }, {
                it.printStackTrace()
                it.message?.let { msg -> toast(msg) }
                // page is not advanced on failure, so the next load-more asks for the same page
                // again.
                mListAdapter.pauseMore()
            })
    }

    /**
     * Reloads the first page; does nothing before the list view exists.
     */
    fun refresh() {
        if (view != null) {
            getData(true)
        }
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): OrderViewHolder = ListViewHolder(parent)

    inner class ListViewHolder(parent: ViewGroup?) : OrderViewHolder(parent) {

        override fun isFold(id: Int) = !unfoldIds.contains(id)

        override fun toggleFold(id: Int) {
            // remove returns false when the id was folded, so one call flips the state either way.
            if (!unfoldIds.remove(id)) {
                unfoldIds.add(id)
            }
        }

        // The cast requires this fragment to be hosted by MainActivity; anywhere else it throws.
        override fun scan() {
            (mContext as MainActivity).scan()
        }

        override fun call(phone: String) {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }
    }
}
