/*
 * Lazily builds three OrderListFragment pages, with types 2 to 4 in title order, puts them in the
 * pager and binds the sliding tab strip to it. setPage and refreshFragment work only after that
 * lazy init.
 */
package com.jallador.laidianshop.ui.main.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.jallador.laidianshop.R
import module.base.BaseFragment
import module.widget.MyPagerAdapter
import module.widget.MySlidingTabLayout

class OrderTabFragment : BaseFragment() {

    private val titles = listOf("进行中", "待收货", "已完成")
    private val fragments = ArrayList<OrderListFragment>()

    override fun getContentViewId(): Int = R.layout.fragment_main_order


    override fun initDataLazy(rootView: View?, savedInstanceState: Bundle?) {
        super.initDataLazy(rootView, savedInstanceState)
        toolbar.navigationIcon = null
        for (i in titles.indices) {
            val orderListFragment = OrderListFragment()
            // Tab index i gives type i + 2; for example, the third title, at index 2, gets type 4.
            orderListFragment.put("type", i + 2)
            fragments.add(orderListFragment)
        }
        requireView().findViewById<ViewPager>(R.id.vpList).adapter =
            MyPagerAdapter(
                childFragmentManager, fragments, titles
            )
        // A limit of 2 with three pages keeps every page built while the user swipes.
        requireView().findViewById<ViewPager>(R.id.vpList).offscreenPageLimit = titles.size - 1

        requireView().findViewById<MySlidingTabLayout>(R.id.tabs)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.vpList))
    }

    fun setPage(index: Int) {
        val mySlidingTabLayout = view?.findViewById<MySlidingTabLayout>(R.id.tabs)
        if (null != mySlidingTabLayout) {
            mySlidingTabLayout.setCurrentTab(index)
        }
    }

    fun refreshFragment(index: Int): Unit {
        // Any exception is swallowed, such as an index outside 0..2 or an empty list before lazy
        // init.
        try {
            fragments[index].refresh()
        } catch (e: Exception) {
        }
    }


}
