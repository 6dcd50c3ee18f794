/*
 * Tests the event screens reached from EventMainActivity: the kind list, the seven kind forms, the
 * paged lists per status and the detail screen, checking results through getApi().eventList. kinds
 * and forms are parallel lists: tapping kinds[i] must start forms[i]. showPage moves the outer
 * ViewPager to its second page, whose EventTabFragment holds one EventListFragment per status,
 * then moves the inner pager and waits for that list to load. Counts asserted here build on the
 * events TestBackend.start seeds: one pending, two running and two ended.
 */
package com.jallador.laidianshop.ui.shop.event

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jallador.laidianshop.R
import com.jallador.laidianshop.TestBackend
import com.jallador.laidianshop.ui.shop.back
import com.jallador.laidianshop.ui.shop.dialog
import com.jallador.laidianshop.ui.shop.fill
import com.jallador.laidianshop.ui.shop.find
import com.jallador.laidianshop.ui.shop.follow
import com.jallador.laidianshop.ui.shop.open
import com.jallador.laidianshop.ui.shop.press
import com.jallador.laidianshop.ui.shop.tap
import com.jallador.laidianshop.ui.shop.event.add.*
import com.jallador.laidianshop.ui.shop.event.fragment.EventListFragment
import com.jallador.laidianshop.ui.shop.event.fragment.EventTabFragment
import com.jallador.laidianshop.ui.shop.event.fragment.EventTypeListFragment
import module.net.Const
import module.net.getApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class EventTest {
    private lateinit var main: EventMainActivity
    private val kinds = listOf("下单返券", "折扣商品", "满减活动", "满赠活动", "新客立减", "商家优惠券", "减配送费")
    private val forms = listOf(EventOrderCouponActivity::class.java, EventGoodsDiscountActivity::class.java,
        EventTotalFeeDiscountActivity::class.java, EventGiftActivity::class.java, EventNewCustomerDiscountActivity::class.java,
        EventCouponActivity::class.java, EventCourierFeeDiscountActivity::class.java)

    @Before
    fun openEvents() {
        TestBackend.start()
        TestBackend.login()
        main = open(EventMainActivity::class.java)
        assertEquals("活动管理", main.title)
        // Tests tap kinds only after the kind list holds all 7 entries.
        TestBackend.idle { kindList().mListAdapter.count == 7 }
    }

    /**
     * single() fails if the activity holds no EventTypeListFragment, or more than one.
     */
    private fun kindList() = main.supportFragmentManager.fragments.filterIsInstance<EventTypeListFragment>().single()
    /**
     * The pages are sorted by their "type" argument, so index 0, 1, 2 is the status that page
     * lists.
     */
    private fun pages() = main.supportFragmentManager.fragments.filterIsInstance<EventTabFragment>().single()
        .childFragmentManager.fragments.filterIsInstance<EventListFragment>().sortedBy { it.arguments!!.getInt("type") }
    /** The backend's events of a status (0 pending, 1 running, 2 ended), all pages. */
    private fun backend(status: Int) = (1..3).flatMap { getApi().eventList(status + 1, it).blockingFirst().data!!.activity_list }
    private fun names(status: Int) = backend(status).map { it.type_name }.sorted()

    /** Shows the created events, then page [status] of them (loaded and shown once). */
    private fun showPage(status: Int): EventListFragment {
        // The per-status pages exist only after the second outer page is shown; the wait ends when
        // all three are there.
        main.findViewById<ViewPager>(R.id.vpList)!!.currentItem = 1
        TestBackend.idle { pages().size == 3 }
        // The inner pager belongs to the parent fragment of any page, so page 0's parent gives
        // access to it.
        pages()[0].parentFragment!!.view!!.findViewById<ViewPager>(R.id.vpListEvent)!!.currentItem = status
        val page = pages()[status]
        // The wait ends when the page is visible, page has passed 1 (at least one load done) and
        // its refresh spinner has stopped.
        TestBackend.idle { page.isSupportVisible && page.page > 1 && !page.rvList.isRefreshing }
        return page
    }

    /** Picks the start (this year, or next year for a pending event) and end (two years on) in ChooseTimeFragment. */
    private fun pickDates(form: Activity, pending: Boolean) {
        // Only the first NumberPicker in each date dialog is changed. The start moves 1 ahead for
        // a pending event, the end moves 2 ahead, and everything else keeps its default.
        for ((row, years) in listOf(R.id.llStartTime to (if (pending) 1 else 0), R.id.llEndTime to 2)) {
            press(form.findViewById(row)!!)
            (find(dialog()) { it is NumberPicker } as NumberPicker).value += years
            tap(dialog(), "确定")
        }
    }

    /** Adds a coupon through ChooseCouponFragment → EditCouponActivity. */
    private fun addCoupon(form: Activity) {
        press(form.findViewById(R.id.btnAdd)!!)
        val edit = follow(form, EditCouponActivity::class.java)
        edit.fill(R.id.etDiscount, "5")
        edit.fill(R.id.etCondition, "30")
        press(edit.findViewById(R.id.llDuration)!!)
        tap(dialog(), "确定")
        press(edit.findViewById(R.id.btnSave)!!)
        back(form, edit)
        assertEquals("1.订单满￥30可用\n2.领券7天内有效", form.findViewById<TextView>(R.id.tvInfo)!!.text.toString())
    }

    private fun rules(form: Activity) = form.findViewById<RecyclerView>(R.id.rvList)!!

    @Test
    fun kindsOpenTheirForms() {
        // nextStartedActivity removes each intent it returns, so every label yields only the
        // activity its own tap started.
        val opened = kinds.map {
            tap(kindList().view!!, it)
            shadowOf(main).nextStartedActivity.component!!.className
        }
        assertEquals(forms.map { it.name }, opened)
    }

    @Test
    fun eachFormCreatesItsEventListedByItsDates() {
        // Indexed like kinds; each entry fills the fields its form requires before saving.
        val fills = listOf<(Activity) -> Unit>(
            {
                val tv = it.findViewById<TextView>(R.id.tvProtocolKey)!!
                (tv.text as Spanned).getSpans(0, tv.length(), ClickableSpan::class.java).single().onClick(tv)
                // The wait polls with peek, which leaves the intent in place. The next line then
                // takes the intent, so it is no longer pending.
                TestBackend.idle { shadowOf(it).peekNextStartedActivity() != null }
                assertEquals("商家推广协议", shadowOf(it).nextStartedActivity.getStringExtra(Const.KEY_WEB_VIEW_TITLE))
                // Pressing swProtocol is the last step of this form's fill.
                addCoupon(it); it.fill(R.id.etName, "返券"); it.fill(R.id.etCondition, "50"); press(it.findViewById(R.id.swProtocol)!!)
            },
            {
                press(it.findViewById(R.id.llGoods)!!)
                val goods = follow(it, ChooseGoodsListActivity::class.java)
                assertEquals("选择商品", goods.title)
                // ivCheck appears once the goods list has loaded rows.
                TestBackend.idle { goods.findViewById<View>(R.id.ivCheck) != null }
                tap(goods.window.decorView, "葱油拌面")
                press(goods.findViewById(R.id.btnOk)!!)
                back(it, goods)
                assertEquals("已选择1件商品", it.findViewById<TextView>(R.id.tvGoods)!!.text)
                press(it.findViewById(R.id.llDiscountPercent)!!)
                tap(dialog(), "确定")
            },
            {
                press(it.findViewById(R.id.btnAdd)!!)
                // btnAdd adds a second rule row, which is deleted again, leaving the one rule
                // filled below.
                assertEquals(2, rules(it).childCount)
                press(rules(it).getChildAt(1).findViewById(R.id.btnDelete)!!)
                assertEquals(1, rules(it).childCount)
                it.fill(R.id.etCondition, "100"); it.fill(R.id.etDiscount, "20")
            },
            { it.fill(R.id.etCondition, "50"); it.fill(R.id.etGift, "饮料") },
            { it.fill(R.id.etDiscount, "3.5") },
            { addCoupon(it); it.fill(R.id.etName, "店铺券"); press(it.findViewById(R.id.llProtocol)!!) },
            { it.fill(R.id.etDiscount, "2") })
        kinds.forEachIndexed { i, kind ->
            tap(kindList().view!!, kind)
            @Suppress("UNCHECKED_CAST")
            val form = follow(main, forms[i] as Class<Activity>)
            // Even indexes start next year and so are pending: 下单返券, 满减活动, 新客立减 and 减配送费. Odd
            // indexes (折扣商品, 满赠活动, 商家优惠券) start now and run. Below, each status list must hold
            // these plus the seeded 新客立减 (pending), or the seeded 商家优惠券 and 满减活动 (running).
            pickDates(form, i % 2 == 0)
            fills[i](form)
            press(form.findViewById(R.id.btnSave)!!)
            TestBackend.idle { form.isFinishing }
            // The kind is the assertion message, so a failure names the form that did not save.
            assertEquals(kind, "活动已保存", ShadowToast.getTextOfLatestToast())
        }
        assertEquals(listOf("下单返券", "减配送费", "新客立减", "新客立减", "满减活动").sorted(), names(0))
        assertEquals(listOf("商家优惠券", "商家优惠券", "折扣商品", "满减活动", "满赠活动").sorted(), names(1))
        // The running 折扣商品 rule starts with the goods picked in its form, "葱油拌面", followed by
        // "享99折".
        assertTrue(backend(1).any { it.rule.startsWith("葱油拌面享99折") })
    }

    @Test
    fun createdEventsArePagedAndReloadWhenShown() {
        val day = 86400L
        val now = System.currentTimeMillis() / 1000
        // Ten type-7 events span now, so all run; the amount differs for each.
        repeat(10) { getApi().eventAdd(7, mapOf("start_at" to now - day, "end_at" to now + day, "amount" to it + 1)).blockingFirst() }
        val pending = showPage(0)
        assertEquals(1, pending.mListAdapter.count)
        val running = showPage(1)
        // The first load shows 10. Scrolling to position 10 loads the next page, reaching 12: the
        // 10 new events plus the 2 seeded running ones.
        assertEquals(10, running.mListAdapter.count)
        running.rvList.recyclerView.scrollToPosition(10)
        TestBackend.idle { running.mListAdapter.count == 12 }
        // The list order must match the backend's page order exactly.
        assertEquals(backend(1).map { it.id }, running.mListAdapter.allData.map { it.id })
        assertEquals(2, showPage(2).mListAdapter.count)

        // A type-5 event starting tomorrow is pending. Showing page 0 again must reload it: the
        // same fragment then holds 1 seeded + 1 new = 2.
        getApi().eventAdd(5, mapOf("start_at" to now + day, "end_at" to now + 2 * day, "amount" to 4)).blockingFirst()
        showPage(0)
        assertEquals(backend(0).map { it.id }, pending.mListAdapter.allData.map { it.id })
        assertEquals(2, pending.mListAdapter.count)
    }

    @Test
    fun detailShowsStatusByPageAndCancelEndsTheEvent() {
        val running = showPage(1)
        tap(running.view!!, "商家优惠券")
        val detail = follow(main, EventDetailActivity::class.java)
        // end_at is in seconds and is turned into milliseconds. The whole days left are floored,
        // and the regex accepts that count or one more; with 2.5 days left, days is 2 and either
        // "2" or "3" passes.
        val end = running.mListAdapter.allData.first { it.type_name == "商家优惠券" }.end_at * 1000L
        val days = (end - System.currentTimeMillis()) / 86400000L
        assertTrue(detail.findViewById<TextView>(R.id.tvTitleTime)!!.text.toString().matches(Regex("进行中 剩余(${days}|${days + 1})天")))
        press(detail.findViewById(R.id.btnCancel)!!)
        // Cancelling asks for confirmation; tapping "撤销" in the dialog carries it out.
        tap(dialog(), "撤销")
        TestBackend.idle { detail.isFinishing }
        assertEquals("活动已撤销", ShadowToast.getTextOfLatestToast())
        back(main, detail)
        // The cancelled coupon event leaves the running list with only 满减活动.
        assertEquals(listOf("满减活动"), names(1))

        val ended = showPage(2)
        assertEquals(backend(2).map { it.id }, ended.mListAdapter.allData.map { it.id })
        // Ended now holds 3: the 2 seeded and the one just cancelled.
        assertEquals(3, ended.mListAdapter.count)
        tap(ended.view!!, "商家优惠券")
        val endedDetail = follow(main, EventDetailActivity::class.java)
        assertEquals("已结束", endedDetail.findViewById<TextView>(R.id.tvTitleTime)!!.text.toString())
        // An ended event's detail shows "已结束" with the cancel button gone.
        assertEquals(View.GONE, endedDetail.findViewById<View>(R.id.btnCancel)!!.visibility)
    }

    @Test
    fun ruleFormStopsOnAMissingOrWrongField() {
        tap(kindList().view!!, "满减活动")
        val form = follow(main, EventTotalFeeDiscountActivity::class.java)
        // Presses save and returns the latest toast text.
        val save = { press(form.findViewById(R.id.btnSave)!!); ShadowToast.getTextOfLatestToast() }
        assertEquals("请选择起始日期", save())
        pickDates(form, false)
        assertEquals("请完善第1条", save())
        form.fill(R.id.etCondition, "20"); form.fill(R.id.etDiscount, "20")
        // Fields are checked in order: dates, then completeness of rule 1, then 满 against 减. With
        // both 20 the last check still fails, so 满 must be strictly greater than 减.
        assertEquals("第1条的“满”应该大于“减”", save())
        assertFalse(form.isFinishing)
        // The rejected form added nothing; the running events are the seeded ones.
        assertEquals(listOf("商家优惠券", "满减活动").sorted(), names(1))
    }
}
