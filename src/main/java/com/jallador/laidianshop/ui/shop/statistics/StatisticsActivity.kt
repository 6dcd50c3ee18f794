/*
 * Hosts three business-statistics tabs (today, last 7 days, last 30 days) in a ViewPager with a
 * sliding tab strip. initData creates one StatisticsFragment per title, passing the tab index as
 * "type". It then connects the pager adapter and links the tab layout to the pager.
 */
package com.jallador.laidianshop.ui.shop.statistics

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.jallador.laidianshop.R
import module.base.BaseActivity
import module.base.BaseFragment
import module.widget.MyPagerAdapter
import module.widget.MySlidingTabLayout

class StatisticsActivity: BaseActivity(){

    private val tabTitles = listOf("今天","近7天","近30天");

    private val fragments = mutableListOf<BaseFragment>();

    override fun getContentViewId(): Int {
        return R.layout.common_toolbar_tab_viewpager;
    }

    override fun initData(savedInstanceState: Bundle?) {
        title = "营业统计"
        for(i in 0 until tabTitles.size){

            // The tab index 0–2 becomes the fragment's type, and the fragment sends type + 1 to
            // the API.
            fragments.add(StatisticsFragment().put("type",i));
        }
        findViewById<ViewPager>(R.id.vpList).adapter = MyPagerAdapter(supportFragmentManager,fragments,tabTitles);
        // A limit of size − 1 (2 here) keeps every other page retained next to the current one, so
        // no tab's fragment view is torn down when switching.
        findViewById<ViewPager>(R.id.vpList).offscreenPageLimit = tabTitles.size - 1;
        findViewById<MySlidingTabLayout>(R.id.tabs).setViewPager(findViewById(R.id.vpList));

    }

}
