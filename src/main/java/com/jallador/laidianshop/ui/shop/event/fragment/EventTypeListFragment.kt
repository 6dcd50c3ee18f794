/*
 * Lists the available types from eventTypeList in one unpaged request and sends each tapped row to
 * the creation screen that matches its numeric type. initDataLazy styles the list. getData always
 * replaces the whole adapter contents and then calls stopMore, since the reply holds every item. A
 * failed request shows the error message as a toast and pauses load-more, keeping whatever rows
 * were already shown.
 */
package com.jallador.laidianshop.ui.shop.event.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.audio.image.ImageLoader
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.toast
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.shop.event.add.EventCouponActivity
import com.jallador.laidianshop.ui.shop.event.add.EventCourierFeeDiscountActivity
import com.jallador.laidianshop.ui.shop.event.add.EventGiftActivity
import com.jallador.laidianshop.ui.shop.event.add.EventGoodsDiscountActivity
import com.jallador.laidianshop.ui.shop.event.add.EventNewCustomerDiscountActivity
import com.jallador.laidianshop.ui.shop.event.add.EventOrderCouponActivity
import com.jallador.laidianshop.ui.shop.event.add.EventTotalFeeDiscountActivity
import module.base.BaseListFragment
import module.bean.EventTypeListBean.EventTypeBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration
import org.jetbrains.anko.support.v4.startActivity

class EventTypeListFragment : BaseListFragment<EventTypeBean>() {

    override fun initDataLazy(view: View?, savedInstanceState: Bundle?) {
        super.initDataLazy(view, savedInstanceState)
        rvList.run {
            setBackgroundColor(getColorById(R.color.page_default))
            addItemDecoration(LinearItemDecoration().lineWidth(dp2px(5F)))
        }
    }

    /**
     * isRefresh is ignored, so refresh and load-more both fetch the full list again.
     */
    override fun getData(isRefresh: Boolean) {
        getApi().eventTypeList()
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally { rvList.isRefreshing = false }
            .subscribe({
                mListAdapter.run {
                    // Clearing before adding means a repeated load never duplicates rows.
                    clear()
                    if (!it?.activities.isNullOrEmpty()) {
                        addAll(it?.activities)
                    }
                    // There is no paging here, so load-more ends after every successful reply,
                    // even an empty one.
                    stopMore()
                    notifyDataSetChanged()
                }
            }, {
                it.printStackTrace()
                it.message?.let { toast(it) }
                mListAdapter.pauseMore()
            })
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent)
    }
    override fun hasNoMore(): Boolean = false

    inner class ListViewHolder(parent: ViewGroup?) : BaseViewHolder<EventTypeBean>(parent, R.layout.item_rv_event_type_list) {

        private val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
        private val tvName = itemView.findViewById<TextView>(R.id.tvName)
        private val tvInfo = itemView.findViewById<TextView>(R.id.tvInfo)
        override fun setData(data: EventTypeBean) {
            ImageLoader.load(data.image, ivIcon)
            tvName.text = data.name
            tvInfo.text = data.note
        }

        init {
            itemView.setOnClickListener {
                // dataPosition is read at click time, so the item matches the row's current
                // binding.
                val item = mListAdapter.getItem(dataPosition)
                // Codes 1 through 7 each map to one creation screen, and any other value makes the
                // tap do nothing. No extras are passed, so each screen starts without data from
                // this row.
                when (item.type) {
                    1 -> startActivity<EventOrderCouponActivity>()
                    2 -> startActivity<EventGoodsDiscountActivity>()
                    3 -> startActivity<EventTotalFeeDiscountActivity>()
                    4 -> startActivity<EventGiftActivity>()
                    5 -> startActivity<EventNewCustomerDiscountActivity>()
                    6 -> startActivity<EventCouponActivity>()
                    7 -> startActivity<EventCourierFeeDiscountActivity>()
                }
            }
        }
    }
}
