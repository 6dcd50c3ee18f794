/*
 * Checks shared behaviour through the screens that use it: how often the update dialog appears and
 * its forced mode, order-card price lines and XML onClick wiring, day labels relative to today,
 * first loading of list pages only when shown, load-more and refresh paging, and AudioPlayer's
 * repeat count. openMain builds MainActivity and waits until every showing dialog other than the
 * update dialog has closed. updateDialog then finds an update dialog still showing, or null. Tests
 * set backend or stored state first (setUpgradeType, SpUtils, eventAdd) and only then build the
 * screen that reads it.
 */
package module

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.audio.AudioPlayer
import app.audio.SpUtils
import backend.StandInBackend
import com.jallador.laidianshop.R
import com.jallador.laidianshop.TestBackend
import com.jallador.laidianshop.ui.main.MainActivity
import com.jallador.laidianshop.ui.main.fragment.NewOrderFragment
import com.jallador.laidianshop.ui.main.fragment.OrderListFragment
import com.jallador.laidianshop.ui.shop.account.SubAccountActivity
import com.jallador.laidianshop.ui.shop.event.EventMainActivity
import com.jallador.laidianshop.ui.shop.event.add.EventCourierFeeDiscountActivity
import com.jallador.laidianshop.ui.shop.event.fragment.EventListFragment
import com.jallador.laidianshop.ui.shop.event.fragment.EventTabFragment
import com.jallador.laidianshop.ui.shop.rate.RateActivity
import com.jallador.laidianshop.ui.shop.rate.RateListFragment
import module.net.getApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

/** The rules of the basic layer, through screens that use them. */
@RunWith(RobolectricTestRunner::class)
class BasicRulesTest {

    @Before
    fun setUp() {
        TestBackend.start()
        TestBackend.login()
    }

    /**
     * The update dialog is recognised by its positive button text; ?. gives null for dialogs
     * without btnPositive, so they never match.
     */
    private fun isUpdate(d: Dialog) = d.findViewById<TextView>(R.id.btnPositive)?.text == "马上升级"
    /**
     * Dismissed dialogs stay in getShownDialogs but are not showing, so they are skipped; null
     * when no update dialog is up.
     */
    private fun updateDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && isUpdate(it) }

    /** Starts MainActivity and waits until its loading dialogs (initInfo, checkUpdate) are gone. */
    private fun openMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        // The condition holds at once when no other dialog is showing, so the wait ends
        // immediately in that case.
        TestBackend.idle { ShadowDialog.getShownDialogs().none { d -> d.isShowing && !isUpdate(d) } }
    }

    /**
     * Depth-first list of a view and all its descendants; unlike find in ShopTestKit, it ignores
     * visibility.
     */
    private fun View.tree(): List<View> =
        listOf(this) + (if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).tree() } else emptyList())

    @Test
    fun updateCheckOptionalOnceADayForcedCannotBePassed() {
        StandInBackend.setUpgradeType(2)
        openMain()
        val optional = updateDialog()!!
        // Dismissing the optional dialog stores when it was shown. The next openMain on the same
        // day must not ask again.
        optional.findViewById<View>(R.id.btnNegative).performClick()
        assertFalse(optional.isShowing)
        openMain()
        assertNull("asked again the same day", updateDialog())
        // Moves the stored time back 25 hours (90,000,000 ms), more than a day, so the third start
        // asks again.
        SpUtils.putValue("update_notify_time", System.currentTimeMillis() - 25 * 3600_000L)
        openMain()
        assertTrue("asked again a day later", updateDialog() != null)

        StandInBackend.setUpgradeType(3)
        val main = openMain()
        val forced = updateDialog()!!
        assertTrue(forced.findViewById<TextView>(R.id.tvTitle).text.endsWith("[强制更新]"))
        // Neither the back key nor the positive button closes the forced dialog. Positive opens
        // the market URI built from the package name, and negative finishes the activity.
        forced.onBackPressed()
        forced.findViewById<View>(R.id.btnPositive).performClick()
        assertTrue(forced.isShowing)
        assertEquals("market://details?id=${main.packageName}", shadowOf(main).nextStartedActivity.dataString)
        forced.findViewById<View>(R.id.btnNegative).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun orderCardPricesAndFragmentOnClickWiring() {
        val main = openMain()
        val newOrders = main.supportFragmentManager.fragments.filterIsInstance<NewOrderFragment>()[0]
        val list = newOrders.childFragmentManager.fragments[0] as OrderListFragment
        // The first order list must hold two orders before its card is read.
        TestBackend.idle { list.mListAdapter.count == 2 }
        val rv = list.rvList.recyclerView
        // Position 1 may be off screen; scrolling creates its view holder, and the wait ends when
        // it exists.
        rv.scrollToPosition(1)
        TestBackend.idle { rv.findViewHolderForAdapterPosition(1) != null }
        // order 1001: goods 36, packing 1.5, delivery 3, activity -5; paid 35.5, the shop gets 29.62
        val card = rv.findViewHolderForAdapterPosition(1)!!.itemView
        // 36 + 1.5 + 3 − 5 = 35.5 is the paid amount in tvAmount. The discount is shown with its
        // minus sign before ￥.
        assertEquals(listOf("￥35.5", "￥1.5", "￥3", "-￥5", "￥29.62"),
            listOf(R.id.tvAmount, R.id.tvWarePrice, R.id.tvCourierPrice, R.id.tvDiscount, R.id.tvAmountTotal)
                .map { card.findViewById<TextView>(it).text.toString() })

        // llSubAccount has only android:onClick="onClick": it reaches ShopManageFragment.onClick
        main.findViewById<View>(R.id.tabShop).performClick()
        // The looper runs so the shop tab's views exist before llSubAccount is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.llSubAccount).performClick()
        assertEquals(SubAccountActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun pickedDaysShowRelativeToToday() {
        val form = Robolectric.buildActivity(EventCourierFeeDiscountActivity::class.java).setup().get()
        // Opens the row's date dialog, adds years on its first NumberPicker, confirms with the
        // "确定" view found by text, then runs the looper so the form updates.
        fun pick(row: Int, addYears: Int) {
            form.findViewById<View>(row).performClick()
            val root = ShadowDialog.getLatestDialog().window!!.decorView
            root.tree().filterIsInstance<NumberPicker>()[0].value += addYears
            root.tree().filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        pick(R.id.llStartTime, 0)
        // The start keeps today's date and must read "今天". The end moves four years on and must
        // show the date computed below, in yyyy-MM-dd form.
        pick(R.id.llEndTime, 4)
        val later = Calendar.getInstance().apply { add(Calendar.YEAR, 4) }.time
        assertEquals("今天", form.findViewById<TextView>(R.id.tvStartTime).text.toString())
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(later), form.findViewById<TextView>(R.id.tvEndTime).text.toString())
    }

    @Test
    fun listPageLoadsFirstWhenShown() {
        val rate = Robolectric.buildActivity(RateActivity::class.java).setup().get()
        // Sorted by the "type" argument, so pages[0] is the first tab.
        val pages = rate.supportFragmentManager.fragments.filterIsInstance<RateListFragment>()
            .sortedBy { it.requireArguments().getInt("type") }
        TestBackend.idle { pages[0].mListAdapter.count == 5 }
        assertEquals(5, pages[0].mListAdapter.count)
        // Only the shown first page has loaded; the others still have page 0.
        assertEquals(listOf(0, 0, 0), pages.drop(1).map { it.page })
        rate.findViewById<ViewPager>(R.id.vpList).currentItem = 1
        TestBackend.idle { pages[1].mListAdapter.count == 2 }
        assertEquals(2, pages[1].mListAdapter.count)
        // Showing the second page loads it alone; the third stays at 0.
        assertEquals(listOf(0, 0), pages.drop(2).map { it.page })
    }

    @Test
    fun loadMoreAppendsNextPageAndRefreshStartsAgain() {
        val now = System.currentTimeMillis() / 1000
        repeat(11) {
            // Eleven events start tomorrow, so they are pending; with the seeded one, pending
            // holds 12.
            getApi().eventAdd(7, mapOf("start_at" to now + 86400, "end_at" to now + 8 * 86400, "amount" to 2)).blockingFirst()
        }
        val events = Robolectric.buildActivity(EventMainActivity::class.java).setup().get()
        val tab = events.supportFragmentManager.fragments.filterIsInstance<EventTabFragment>()[0]
        // The pages are created only when the tab is first shown.
        assertTrue("pages are made when the tab is first shown", tab.childFragmentManager.fragments.isEmpty())
        events.findViewById<ViewPager>(R.id.vpList).currentItem = 1
        TestBackend.idle { tab.childFragmentManager.fragments.isNotEmpty() }
        val pending = tab.childFragmentManager.fragments.filterIsInstance<EventListFragment>()
            .first { it.requireArguments().getInt("type") == 0 }
        // The first load shows 10 of the 12.
        TestBackend.idle { pending.mListAdapter.count == 10 }
        assertEquals(10, pending.mListAdapter.count)
        val rv = pending.rvList.recyclerView
        // Scrolling to the last item loads the next page, bringing the count to 12.
        rv.scrollToPosition(pending.mListAdapter.itemCount - 1)
        TestBackend.idle { pending.mListAdapter.count == 12 }
        assertEquals(12, pending.mListAdapter.count)
        rv.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        // The refresh reloads from the first page only: the count drops back to 10, and page reads
        // 2, as after one loaded page.
        pending.rvList.setRefreshing(true, true)
        TestBackend.idle { pending.mListAdapter.count == 10 }
        assertEquals(10 to 2, pending.mListAdapter.count to pending.page)
    }

    @Test
    fun audioPlayerPlaysASoundAsOftenAsAskedThenStops() {
        val audio = AudioPlayer()
        val player = shadowOf(audio.player)
        // play accepts the resource and the count 2, returning true.
        assertTrue(audio.play(RuntimeEnvironment.getApplication().resources.openRawResourceFd(R.raw.zxing_beep), 2))
        // The state is sampled after 200 ms and again after 400 ms: started after the first
        // interval, stopped after the second.
        val states = (1..2).map { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); player.state }
        assertEquals(listOf(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.STOPPED), states)
    }
}
