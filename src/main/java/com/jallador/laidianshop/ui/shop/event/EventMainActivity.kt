/*
 * Hosts the event management screen as a tab strip over a pager, with a create-event page and a
 * created-events page. Titles pair with fragments by position.
 */
package com.jallador.laidianshop.ui.shop.event

import android.os.Bundle
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.shop.event.fragment.EventTabFragment
import com.jallador.laidianshop.ui.shop.event.fragment.EventTypeListFragment
import kotlinx.android.synthetic.main.common_toolbar_tab_viewpager.*
import module.base.BaseActivity
import module.base.BaseFragment
import module.widget.MyPagerAdapter

class EventMainActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.common_toolbar_tab_viewpager
    }
    override fun initData(savedInstanceState: Bundle?) {
        title = "活动管理"
        fragments.add(EventTypeListFragment())
        fragments.add(EventTabFragment())
        mVpAdapter = MyPagerAdapter(supportFragmentManager, fragments, tabTitles)
        vpList.adapter = mVpAdapter
        // With two fragments the limit is 1, so both pages stay loaded while switching tabs.
        vpList.offscreenPageLimit = fragments.size - 1
        tabs.setViewPager(vpList)
    }

    /**
     * The order must match the fragments added in initData.
     */
    private val tabTitles = mutableListOf<CharSequence>("创建活动", "已创建活动")

    private val fragments = ArrayList<BaseFragment>()
    private lateinit var mVpAdapter: MyPagerAdapter
}
