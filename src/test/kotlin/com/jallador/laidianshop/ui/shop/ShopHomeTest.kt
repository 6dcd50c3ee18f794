/*
 * Drives MainActivity's shop tab under Robolectric against TestBackend, and checks that what the
 * tab shows agrees with what the backend returns. Every test begins in openShopTab, which logs in,
 * waits for the tab row, switches to the shop tab and waits for the balance "1268.5". After each
 * tap or backend call, a test waits with TestBackend.idle and then reads both the screen and
 * getApi again, so each assertion compares the two after the same settling. Entries are found and
 * tapped by their visible text through the ShopTestKit helpers.
 */
package com.jallador.laidianshop.ui.shop

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.NumberPicker
import android.widget.Switch
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jallador.laidianshop.R
import com.jallador.laidianshop.TestBackend
import com.jallador.laidianshop.ui.main.MainActivity
import module.net.getApi
import module.net.getBaseApi
import module.net.withdraw
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ShopHomeTest {
    private lateinit var main: MainActivity
    /**
     * A getter, so every read calls shopCenter again and sees the backend after the latest action
     * rather than a snapshot; blockingFirst waits for the first emission, and data!! fails the
     * test when the response has no data.
     */
    private val center get() = getApi().shopCenter().blockingFirst().data!!
    private val sw get() = main.findViewById<Switch>(R.id.swStatus)!!

    @Before
    fun openShopTab() {
        startLoggedIn()
        main = open(MainActivity::class.java)
        // tabShop is clicked only once the tab row is visible. The second wait makes every test
        // start with the shop tab's data already on screen.
        TestBackend.idle { main.findViewById<View>(R.id.llTabs)!!.visibility == View.VISIBLE }
        main.findViewById<View>(R.id.tabShop)!!.performClick()
        TestBackend.idle { shown(R.id.tvBalance) == "1268.5" }
    }

    /**
     * Reads the current text of a view in main; !! fails at once if the id is not in the layout
     * now shown.
     */
    private fun shown(id: Int) = main.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun homeShowsTheShopAndChangesItsStatusAndHours() {
        // The order count is compared with the backend's today_inpour_order rather than a literal,
        // so it follows whatever the seed holds.
        assertEquals(listOf("${center.today_inpour_order}", "09:00-21:00"), listOf(shown(R.id.tvCount), shown(R.id.tvDuration)))
        // Open with no printer connected: the printer entry warns. The 2 unread messages show on their entry.
        assertEquals("2", (text(screen(main), "消息通知")!!.parent.parent as View).findViewById<TextView>(R.id.tvFlagUnread)!!.text)
        assertEquals(true, text(screen(main), "打印机未连接") != null)

        // Tapping llStatus flips the business switch off. The wait ends when the switch unchecks,
        // and the backend must then report in_business 0. An entry reading "打印设置" must also be
        // shown.
        main.findViewById<View>(R.id.llStatus)!!.performClick()
        TestBackend.idle { !sw.isChecked }
        assertEquals(listOf(false, 0, true), listOf(sw.isChecked, center.in_business, text(screen(main), "打印设置") != null))

        main.findViewById<View>(R.id.llDuration)!!.performClick()
        // Start is set to 08:30 and end hour to 22, with the end minute left as it was. The
        // backend keeps minutes of the day: 8·60+30 = 510 and 22·60 = 1320. The screen formats
        // these back as "08:30-22:00".
        listOf(R.id.npStartHour to 8, R.id.npStartMinute to 30, R.id.npEndHour to 22).forEach { (id, v) -> dialog().findViewById<NumberPicker>(id)!!.value = v }
        dialog().findViewById<View>(R.id.btnOk)!!.performClick()
        TestBackend.idle { shown(R.id.tvDuration) == "08:30-22:00" }
        assertEquals(listOf(510, 1320, "08:30-22:00"), listOf(center.business_start, center.business_end, shown(R.id.tvDuration)))
    }

    @Test
    fun entriesOpenTheirScreensAndWithdrawReloads() {
        // Both location permissions are granted before any entry is tapped, so the screens these
        // taps start find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        // Each label is tapped in turn and the simple class name of the activity it started is
        // recorded. nextStartedActivity removes the intent it returns, so each read sees only the
        // activity started by that tap.
        val opened = listOf("商品管理", "商家结算", "店铺统计", "打印机未连接", "留言评价", "自取码", "消息通知", "活动管理", "店铺资料", "子账号管理").map {
            tap(screen(main), it)
            shadowOf(main).nextStartedActivity.component!!.className.substringAfterLast('.')
        }
        assertEquals(listOf("GoodsManageActivity", "FinanceActivity", "StatisticsActivity", "PrinterHomeActivity", "RateActivity",
            "ScanActivity", "MsgListActivity", "EventMainActivity", "EditInfoActivity", "SubAccountActivity"), opened)

        main.findViewById<View>(R.id.btnWithdraw)!!.performClick()
        val withdraw = shadowOf(main).nextStartedActivity
        // The balance travels as a double extra; the 0.0 default makes the assertion fail if the
        // extra is missing.
        assertEquals(1268.5, withdraw.getDoubleExtra("balance", 0.0), 0.0)
        // The withdrawal of 268.5 is made on the backend directly, then RESULT_OK is handed back
        // as if the withdraw screen had finished. The tab reloads and shows 1268.5 − 268.5 =
        // "1000", with no decimal part.
        getBaseApi().withdraw(withdraw(), 1, 268.5).blockingFirst()
        shadowOf(main).receiveResult(withdraw, Activity.RESULT_OK, Intent())
        TestBackend.idle { shown(R.id.tvBalance) == "1000" }
        assertEquals("1000", shown(R.id.tvBalance))

        // Pull to refresh shows what the backend holds now.
        getApi().shopEdit(mapOf("in_business" to "0")).blockingFirst()
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Nothing on screen was touched since the backend change, so the switch unchecking shows
        // that the refresh reloaded from the backend.
        TestBackend.idle { !sw.isChecked }
        assertEquals(false, sw.isChecked)
    }
}
