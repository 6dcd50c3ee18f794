/*
 * Robolectric tests drive the shop's sub-account, rating and statistics screens against
 * TestBackend, then check both what the screens show and what the API returns. Before each test
 * the backend is started and a user is logged in. Screens load asynchronously, so each step waits
 * with TestBackend.idle on a visible result before asserting. The page helper picks a ViewPager
 * page by the "type" argument its fragment was given, so a page is found whatever order the
 * fragment manager holds the fragments in.
 */
package com.jallador.laidianshop.ui.shop

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.helper.formatYuan
import backend.StandInBackend
import com.jallador.laidianshop.R
import com.jallador.laidianshop.TestBackend
import com.jallador.laidianshop.ui.shop.account.SubAccountActivity
import com.jallador.laidianshop.ui.shop.rate.RateActivity
import com.jallador.laidianshop.ui.shop.statistics.StatisticsActivity
import module.net.getApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The h1200dp qualifier gives a tall screen, so lists lay out more rows at once and rows further
 * down can be found by their text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class AccountRateStatsTest {
    /**
     * Start comes before login because logging in goes through the backend that start brings up.
     */
    @Before
    fun login() {
        TestBackend.start()
        TestBackend.login()
    }

    /** The view of the pager's page whose fragment got argument "type" [t]. */
    private fun page(a: FragmentActivity, t: Int) = a.supportFragmentManager.fragments.first { it.arguments?.getInt("type") == t }.requireView()

    @Test
    fun subAccountsAreAddedWithAnSmsCodeAndDeleted() {
        val a = open(SubAccountActivity::class.java)
        // Waits for the number that is already seeded to show, so the list has loaded before the
        // add dialog is opened.
        TestBackend.idle { text(screen(a), "13900139000") != null }
        a.findViewById<View>(R.id.btnAdd)!!.performClick()
        // An always-true condition just runs the pending work once, so the dialog is up before it
        // is fetched.
        TestBackend.idle { true }
        val d = dialog()
        val ok = d.findViewById<View>(R.id.btnOk)!!
        // Validation goes in order: an empty phone is reported before a missing code, and the code
        // check comes only once a phone is entered.
        ok.performClick()
        awaitToast("请输入手机号")
        d.findViewById<EditText>(R.id.etPhone)!!.setText("13700137000")
        ok.performClick()
        awaitToast("请输入验证码")
        d.findViewById<View>(R.id.btnCode)!!.performClick()
        awaitToast("验证码已发送")
        val btnCode = d.findViewById<TextView>(R.id.btnCode)!!
        // Once a code is sent, the button shows a countdown ending in 秒后重新获取 and stays disabled.
        assert(btnCode.text.endsWith("秒后重新获取") && !btnCode.isEnabled)
        val code = d.findViewById<EditText>(R.id.etCode)!!
        // Appending "1" makes the entered code one digit longer than the real one, so it can never
        // match.
        code.setText(StandInBackend.lastCode("13700137000") + "1")
        ok.performClick()
        awaitToast("验证码错误")
        code.setText(StandInBackend.lastCode("13700137000"))
        ok.performClick()
        TestBackend.idle { text(screen(a), "13700137000") != null }
        assertEquals("已添加", ShadowToast.getTextOfLatestToast())

        // The text's grandparent is the row holding the number, and its 删除 button only asks; the
        // dialog's 删除 confirms.
        tap(text(screen(a), "13900139000")!!.parent.parent as View, "删除")
        tap(dialog(), "删除")
        TestBackend.idle { text(screen(a), "13900139000") == null }
        assertNull(text(screen(a), "13900139000"))
        // The backend, not only the screen, must hold just the added number after the delete.
        assertEquals(listOf("13700137000"), getApi().subAccountList().blockingFirst().data!!.map { it.mobile })
        // The added number logs in to this shop; the deleted one to a new shop of its own.
        val shops = listOf("13700137000", "13900139000").map { TestBackend.login(it); getApi().shopInfo().blockingFirst().data!!.name }
        // Each login switches the session, so the shopInfo call in the same lambda answers for
        // that number.
        assertEquals(listOf("小王面馆", ""), shops)
    }

    @Test
    fun ratingsListByScoreShowImagesAndTakeAReply() {
        // a rating whose customer's info is gone
        val rates = TestBackend.db().getAsJsonArray("accounts")[0].asJsonObject.getAsJsonArray("rates")
        // The copy of rates[3] gets id 6 and a comment of its own, so its row can be found by that
        // text later; deepCopy leaves the seeded rating unchanged.
        rates.add(rates[3].asJsonObject.deepCopy().apply { addProperty("id", 6); addProperty("comment", "分量少了点。"); remove("user_info") })
        val a = open(RateActivity::class.java)
        TestBackend.idle { text(page(a, 0), "李先生") != null }
        // The row is looked up again on each call because the list reloads after a reply and may
        // rebind its views.
        val row = { text(page(a, 0), "李先生")!!.parent.parent.parent as View }
        // Tapping the first image in the rating's image list must open PreviewActivity.
        row().findViewById<RecyclerView>(R.id.rvList)!!.getChildAt(0).performClick()
        assert(shadowOf(a).nextStartedActivity.component!!.className.endsWith("PreviewActivity"))

        tap(row(), "回复")
        val d = dialog()
        // The dialog title is 回复 followed by the customer's name.
        assertEquals("回复李先生", d.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        d.findViewById<View>(R.id.btnOk)!!.performClick()
        awaitToast("请输入回复")
        d.findViewById<EditText>(R.id.etInput)!!.setText("谢谢惠顾")
        d.findViewById<View>(R.id.btnOk)!!.performClick()
        TestBackend.idle { text(row(), "谢谢惠顾") != null }
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast())
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // After the reply the row shows the reply and 回复于：plus today's date, and its reply button
        // is disabled, giving true, true, false.
        assertEquals(listOf(true, true, false), listOf("谢谢惠顾", "回复于：$today").map { text(row(), it) != null } +
            row().findViewById<View>(R.id.btnReply)!!.isEnabled)

        a.findViewById<ViewPager>(R.id.vpList)!!.currentItem = 3
        TestBackend.idle { text(page(a, 3), "吴先生") != null }
        // Page 3 lists only part of the ratings: 李先生's is left out, while 周女士's and 吴先生's are
        // shown.
        assertEquals(listOf(false, true, true), listOf("李先生", "周女士", "吴先生").map { text(page(a, 3), it) != null })
        var anonymous: View = text(page(a, 3), "分量少了点。")!!
        // Climbs from the comment text to the list's direct child, since how deep the text sits
        // inside the row is not fixed here.
        while (anonymous.parent !is RecyclerView) anonymous = anonymous.parent as View
        tap(anonymous, "回复")
        // With no customer info the title is just 回复, with no name after it.
        assertEquals("回复", dialog().findViewById<TextView>(R.id.tvTitle)!!.text.toString())
    }

    @Test
    fun statisticsShowTheBackendsFiguresAndRefresh() {
        val a = open(StatisticsActivity::class.java)
        // shown reads the income and order count of page t; figures asks the API for type t + 1,
        // so page 0 matches type 1, and formats the income with formatYuan as the screen does.
        fun shown(t: Int) = listOf(R.id.tvIncome, R.id.tvOrderCount).map { page(a, t).findViewById<TextView>(it)!!.text.toString() }
        fun figures(t: Int) = getApi().shopStatistics(t + 1).blockingFirst().data!!.let { listOf(formatYuan(it.inpour_amount), it.inpour_order.toString()) }
        // The expected figures are read from the API before waiting, so the wait compares against
        // fixed values.
        val today = figures(0)
        TestBackend.idle { shown(0) == today }
        assertEquals(today, shown(0))
        // Page 2 is compared with the API's type 3.
        a.findViewById<ViewPager>(R.id.vpList)!!.currentItem = 2
        val month = figures(2)
        TestBackend.idle { shown(2) == month }
        assertEquals(month, shown(2))

        // A cancelled order no longer counts once the page is pulled to refresh.
        getApi().orderCancel(1001).blockingFirst()
        // SwipeRefreshLayout has no public getter for its listener, so the private mListener field
        // is read by reflection and onRefresh is called as a pull would.
        val swipe = page(a, 2).findViewById<SwipeRefreshLayout>(R.id.swipe)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        TestBackend.idle { shown(2) != month }
        // Cancelling order 1001 lowers the month's order count by exactly one, for example from 5
        // to 4.
        assertEquals(month[1].toInt() - 1, shown(2)[1].toInt())
        // The refreshing spinner must be cleared once the reload finishes.
        assertFalse(swipe.isRefreshing)
    }
}
