/*
 * Shows the income breakdown for one shop order. It reads an order id and a title from the
 * launching intent, wires a RecyclerView to a goods adapter and then fetches the finance detail
 * from the API. On success it fills the order summary, the fee rows chosen by the order's
 * take_type and the goods list. On failure it toasts the error message and shows the error page.
 * GoodsViewHolder binds each goods item to one list row.
 */
package com.jallador.laidianshop.ui.shop.finance

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.jallador.laidianshop.R

import app.helper.PriceFormatter
import app.helper.ioScheduler
import app.helper.px2dp
import app.helper.toast
import app.audio.SpannableUtils

import kotlinx.android.synthetic.main.activity_finance_detail.*

import module.base.BaseActivity
import module.bean.ShopFinanceDetailBean
import module.net.getApi
import module.net.exception.ErrorTransformer
import module.widget.MyRVAdapter

class FinanceDetailActivity : BaseActivity() {

    private var orderId: Int = 0

    private lateinit var listAdapter: MyRVAdapter<ShopFinanceDetailBean.OrderGoodsBean>

    override fun getContentViewId(): Int {
        return R.layout.activity_finance_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("收入详情")
        // If the intent is null or has no "key_id" extra, orderId keeps its default of 0, and that
        // 0 is what gets sent to the API.
        orderId = intent?.getIntExtra("key_id", orderId) ?: orderId
        tvTitle.text = intent?.getStringExtra("title")
        listAdapter = object : MyRVAdapter<ShopFinanceDetailBean.OrderGoodsBean>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
                return GoodsViewHolder(parent)
            }
        }
        rvList.run {
            setNestedScrollingEnabled(false)
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mContext)
            adapter = listAdapter
        }
        // The request starts only after listAdapter is assigned, because the success callback
        // writes into it.
        getData()
    }

    override fun getData() {
        getApi().financeDetail(orderId)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .subscribe({
                showNormalPage()
                it?.run {
                    // take_type decides which fee rows stay visible. A value of 1 shows packing
                    // and delivery, 2 shows packing only, and 3 or 4 show only the meal cost row.
                    // Any other value hides all three, while the commission row is always filled.
                    val takeType = order.take_type
                    val orderGoodsCount = order_goods.size
                    order.run {
                        tvGoodsCount.text = "共${orderGoodsCount}件商品"
                        tvCustomerPrice.text = "付款${PriceFormatter.formatYuan(total_price)}"
                        tvOrderNo.text = order_sn
                        tvOrderTime.text = created_at
                    }

                    balance.run {
                        // shop_amount is shown as received, with a plus sign in front, and does
                        // not go through PriceFormatter like the other amounts.
                        tvAmount.text = "+${shop_amount}"
                        if (1 <= takeType && 2 >= takeType) {
                            tvWarePrice.text = PriceFormatter.formatYuan(package_cost)
                        } else {
                            // Nothing in this class makes a row visible again once it is set to
                            // GONE, so calling getData again keeps the same rows hidden.
                            llWarePrice.visibility = View.GONE
                        }
                        if (takeType == 1) {
                            tvCourierPrice.text = PriceFormatter.formatYuan(delivery_cost)
                        } else {
                            llCourierPrice.visibility = View.GONE
                        }
                        if (3 <= takeType && 4 >= takeType) {
                            tvPeopleCountPrice.text =
                                SpannableUtils.money(PriceFormatter.formatYuan(meal_cost), px2dp(12f))
                        } else {
                            llPeopleCountPrice.visibility = View.GONE
                        }
                        tvCommissionPrice.text = "-" + PriceFormatter.formatYuan(platform_amount)
                    }

                    listAdapter.run {
                        // Clearing first means a reload replaces the list instead of appending to
                        // it.
                        clear()
                        addAll(it.order_goods)
                        notifyDataSetChanged()
                    }
                }
            }, {
                it.printStackTrace()
                // The toast appears only when the error has a message, but the error page is shown
                // either way.
                it.message?.let { toast(it) }
                showErrorPage()
            })
    }

    inner class GoodsViewHolder(parent: ViewGroup) :
        MyRVAdapter.MyBaseViewHolder<ShopFinanceDetailBean.OrderGoodsBean>(
            parent,
            R.layout.item_rv_shop_finance_detail_goods
        ) {

        private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        /**
         * This id comes from the com.xiaoqs.basic R class, unlike the other three views.
         */
        private val remarkView: TextView = itemView.findViewById(com.xiaoqs.basic.R.id.tvRemark)
        private val numView: TextView = itemView.findViewById(R.id.tvNum)
        private val priceView: TextView = itemView.findViewById(R.id.tvPrice)


        override fun setData(position: Int, data: ShopFinanceDetailBean.OrderGoodsBean) {
            titleView.text = data.snap_goods_info.title
            remarkView.text = data.goods_spec_val
            // The row shows the line total, not the unit price: a price of 5 and a num of 3 gives
            // formatYuan(15).
            priceView.text =
                SpannableUtils.money(PriceFormatter.formatYuan(data.price * data.num), px2dp(11f))
            numView.text = "x${data.num}"
        }
    }
}
