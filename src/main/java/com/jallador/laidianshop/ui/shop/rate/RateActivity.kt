/*
 * Builds the customer-review screen, creating one RateListFragment per tab title and passing both
 * lists to a pager adapter that the sliding tab bar then follows.
 */
package com.jallador.laidianshop.ui.shop.rate

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.jallador.laidianshop.R
import module.base.BaseActivity
import module.base.BaseFragment
import module.widget.MyPagerAdapter
import module.widget.MySlidingTabLayout

//顾客评价
class RateActivity:BaseActivity() {
    override fun initData(savedInstanceState: Bundle?) {
        setTitle("顾客评价")
        for(i in 0 until tabTitles.size){
            // The index i becomes the "type" argument, so 0 to 3 match the titles in order.
            fragments.add(RateListFragment().put("type",i))
        }
        val vpList = findViewById<ViewPager>(R.id.vpList)
        vpList.adapter=MyPagerAdapter(supportFragmentManager,fragments,tabTitles)
        // With four tabs the limit is 3, so every page stays loaded while switching.
        vpList.offscreenPageLimit=tabTitles.size - 1
        val tlTabs = findViewById<MySlidingTabLayout>(R.id.tabs)
        tlTabs.setViewPager(findViewById(R.id.vpList))
    }

    private val tabTitles = listOf("全部评价", "好评", "中评", "差评")
    override fun getContentViewId(): Int {
        return R.layout.common_toolbar_tab_viewpager
    }
    private val fragments = mutableListOf<BaseFragment>()
}
