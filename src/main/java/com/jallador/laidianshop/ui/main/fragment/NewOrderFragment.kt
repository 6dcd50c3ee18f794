/*
 * Shows a toolbar screen with no navigation icon, holding one OrderListFragment that initData
 * creates with type 1; refreshList forwards to that child.
 */
package com.jallador.laidianshop.ui.main.fragment

import android.os.Bundle
import android.view.View
import com.jallador.laidianshop.R
import module.base.BaseFragment

class NewOrderFragment : BaseFragment() {

    private var orderListFragment: OrderListFragment? = null

    override fun getContentViewId(): Int = R.layout.common_toolbar_fragment


    override fun initData(rootView: View?, savedInstanceState: Bundle?) {
        super.initData(rootView, savedInstanceState)
        toolbar.navigationIcon = null
        setTitle("新订单")
        orderListFragment = OrderListFragment()
        orderListFragment!!.put("type", 1)
        addChildFragment(R.id.container, orderListFragment!!)
    }

    fun refreshList() {
        // Does nothing until initData has run, because the field stays null before then.
        orderListFragment?.refresh()
    }

}
