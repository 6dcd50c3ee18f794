/*
 * Hosts four tab fragments in one container, or a status fragment in their place. On start it
 * wires the tab buttons, loads the shop's init info and calls checkUpdate. The init info stores
 * the shop name and unread count, posts a message-change event and picks the page. Tab taps and
 * the page choice both go through showPage, which adds the four tab fragments once and then only
 * shows or hides them. A scanned pickup code is verified with the backend, and the order lists
 * then refresh; take and cancel events refresh them too.
 */
package com.jallador.laidianshop.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.audio.SpUtils
import app.helper.checkUpdate
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.alibaba.fastjson.JSON
import com.google.zxing.integration.android.IntentIntegrator
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.main.fragment.NewOrderFragment
import com.jallador.laidianshop.ui.main.fragment.OrderTabFragment
import com.jallador.laidianshop.ui.main.fragment.SettingsFragment
import com.jallador.laidianshop.ui.main.fragment.ShopManageFragment
import com.jallador.laidianshop.ui.main.fragment.WrongStatusFragment
import com.jallador.laidianshop.ui.shop.ScanActivity
import kotlinx.android.synthetic.main.activity_main.*
import module.base.BaseActivity
import module.base.BaseFragment
import module.bean.InitInfoBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页: the tabs new orders / orders / shop / settings, or the shop application status while the
 * application is not approved.
 */
class MainActivity : BaseActivity() {

    private val newOrderFragment = NewOrderFragment()
    private val orderTabFragment = OrderTabFragment()
    private val fragments = listOf<BaseFragment>(newOrderFragment, orderTabFragment, ShopManageFragment(), SettingsFragment())
    private var wrongStatusFragment: WrongStatusFragment? = null
    /**
     * Index of the selected tab in fragments and in the tab list; it stays set across status
     * changes, so a return to the tabs shows the same one.
     */
    private var current = 0

    override fun getContentViewId(): Int = R.layout.activity_main

    override fun useEventBus(): Boolean = true

    override fun initData(savedInstanceState: Bundle?) {
        listOf(tabNewOrder, tabOrder, tabShop, tabSettings).forEachIndexed { index, tab ->
            tab.setOnClickListener { showTab(index) }
        }
        getData()
        checkUpdate(this)
    }

    override fun getData() {
        getApi().initInfo()
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .compose(rxDialog(mContext))
            .subscribe({ bean ->
                bean.shop_info?.let {
                    SpUtils.put("shop_name", it.name)
                    SpUtils.put("notify_unread", it.unread_info_num)
                    EventBus.getDefault().post("event_bus_msg_change")
                }
                // A missing shop_apply counts as approved and shows the tabs.
                showPage(bean.shop_apply)
            }, {
                it.printStackTrace()
                it.message?.let { msg -> toast(msg) }
                showErrorPage()
            })
    }

    /**
     * Status 2 is approved: the tabs show. Any other status shows WrongStatusFragment instead.
     */
    private fun showPage(apply: InitInfoBean.ApplyBean?) {
        val transaction = supportFragmentManager.beginTransaction()
        // Any earlier status fragment is removed first, so a reload never stacks two of them.
        wrongStatusFragment?.let { transaction.remove(it) }
        wrongStatusFragment = null
        if (apply != null && apply.status != 2) {
            val fragment = WrongStatusFragment()
            fragment.put("bean", JSON.toJSONString(apply))
            wrongStatusFragment = fragment
            // Only fragments already added are hidden; on a first load with an unapproved shop
            // none exist yet.
            fragments.filter { it.isAdded }.forEach { transaction.hide(it) }
            transaction.add(R.id.container, fragment)
            llTabs.visibility = View.GONE
        } else {
            // Fragments are added the first time this branch runs and are only shown or hidden
            // after that, so each keeps its state across tab switches.
            fragments.forEachIndexed { index, fragment ->
                if (!fragment.isAdded) transaction.add(R.id.container, fragment)
                if (index == current) transaction.show(fragment) else transaction.hide(fragment)
            }
            llTabs.visibility = View.VISIBLE
            listOf(tabNewOrder, tabOrder, tabShop, tabSettings).forEachIndexed { index, tab -> tab.isSelected = index == current }
        }
        // Allows the commit from a network callback after the state is saved, at the cost of
        // losing this change on restore.
        transaction.commitAllowingStateLoss()
    }

    private fun showTab(index: Int) {
        current = index
        // null takes the tab branch of showPage, which also removes any status fragment.
        showPage(null)
    }

    /**
     * Opens the pickup-code scanner; the code comes back in onActivityResult.
     */
    fun scan() {
        IntentIntegrator(this).setCaptureActivity(ScanActivity::class.java).initiateScan()
    }

    private fun verifyCode(code: String) {
        getApi().orderVerify(code)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .compose(rxDialog(mContext, "核销中..."))
            .subscribe({
                toast("核销成功")
                refreshOrders()
                orderTabFragment.setPage(2)
            }, {
                it.printStackTrace()
                it.message?.let { msg -> toast(msg) }
            })
    }

    private fun refreshOrders() {
        newOrderFragment.refreshList()
        for (index in 0..2) orderTabFragment.refreshFragment(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMsgReceived(msg: String) {
        // Take events also switch the order tabs to page 0, and cancel events only reload. Other
        // messages, such as the change event posted by getData, are ignored here.
        when (msg) {
            "event_bus_order_take" -> {
                refreshOrders()
                orderTabFragment.setPage(0)
            }
            "event_bus_order_cancel" -> refreshOrders()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 30: the shop application (CompleteInfoActivity, opened from WrongStatusFragment).
        if (requestCode == 30 && resultCode == Activity.RESULT_OK) getData()
        // Runs for every result; parseActivityResult returns null for request codes other than the
        // scanner's, so only scans that carry content reach verifyCode.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.contents?.let { verifyCode(it) }
    }
}
