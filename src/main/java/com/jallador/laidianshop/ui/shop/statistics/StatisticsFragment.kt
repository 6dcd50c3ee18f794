/*
 * Shows income and order count for one period, chosen by the "type" argument. Type 0 fetches in
 * initData, while other types wait for initDataLazy. Pull-to-refresh calls getData again. Each
 * fetch shows the spinner first, and the spinner is cleared when the request ends.
 */
package com.jallador.laidianshop.ui.shop.statistics

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.helper.ErrorToastConsumer
import app.helper.formatYuan
import app.helper.ioScheduler
import com.jallador.laidianshop.R
import module.base.BaseFragment
import module.net.exception.ErrorTransformer
import module.net.getApi

class StatisticsFragment: BaseFragment(){

    private var type:Int = 0;

    override fun getContentViewId(): Int {
        return R.layout.fragment_statistics;
    }


    override fun initData(view: View?, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        // Falls back to 0 when arguments are null or lack "type".
        type = arguments?.getInt("type",type)?:type;
        if(type == 0){
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.isRefreshing = true;
            getData();
        }
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                getData()
            }
        })
    }

    override fun initDataLazy(view: View?, savedInstanceState: Bundle?) {
        super.initDataLazy(view, savedInstanceState)
        // Type 0 already fetched in initData, so it is skipped here to avoid a duplicate request.
        if(type != 0) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.isRefreshing = true;
            getData()
        }
    }

    override fun getData() {
        // The period sent is type + 1, so tabs 0, 1 and 2 request 1, 2 and 3.
        getApi().shopStatistics(type + 1).compose(ioScheduler()).compose(ErrorTransformer())
                .doAfterTerminate {
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.isRefreshing = false
                }.subscribe({
                        // For example, an inpour_amount of 12.0 is shown as ￥12.
                        view?.findViewById<TextView>(R.id.tvIncome)?.text = formatYuan(it.inpour_amount)
                        view?.findViewById<TextView>(R.id.tvOrderCount)?.text = it.inpour_order.toString();
                },ErrorToastConsumer)
    }

}
