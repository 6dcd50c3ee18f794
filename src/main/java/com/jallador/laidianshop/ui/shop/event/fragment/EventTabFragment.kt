/*
 * Shows a three-tab pager of event lists, with one EventListFragment for each title. Each list
 * receives its tab index as "type" (0, 1 or 2). All setup happens in initDataLazy, which first
 * fills the fragment list, then builds the adapter and attaches it, and then binds the tab strip
 * to the pager.
 */
package com.jallador.laidianshop.ui.shop.event.fragment

import android.os.Bundle
import android.view.View

import com.jallador.laidianshop.R

import kotlinx.android.synthetic.main.fragment_event.*

import module.base.BaseFragment
import module.widget.MyPagerAdapter

class EventTabFragment : BaseFragment() {
    // Tab titles, one per event list page
    private val tabTitles = listOf<CharSequence>(
            "待生效", "进行中", "已结束"
    )

    private val fragments: MutableList<BaseFragment> = mutableListOf()
    private lateinit var mVpAdapter: MyPagerAdapter
    override fun getContentViewId(): Int = R.layout.fragment_event

    override fun initDataLazy(view: View, savedInstanceState: Bundle?) {
        super.initDataLazy(view, savedInstanceState)

        for (i in 0 until tabTitles.size) {
            // The "type" value equals the title's position, so type 1 is the list under the second
            // title.
            fragments.add(EventListFragment().put("type", i))
        }

        mVpAdapter = MyPagerAdapter(childFragmentManager, fragments, tabTitles)
        vpListEvent.adapter = mVpAdapter
        // A limit of size - 1, which is 2 here, keeps every page alive, so switching tabs does not
        // recreate the lists.
        vpListEvent.offscreenPageLimit = fragments.size - 1

        tabsEvent.setViewPager(vpListEvent)
    }

}
