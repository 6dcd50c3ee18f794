/*
 * Robolectric tests cover the settlement screen, withdrawing to a newly bound bank card, the
 * checks that stop a withdrawal, and the list of withdrawal records. They run against TestBackend
 * after a login and compare the screens with the API's own figures. awaitToast is top level and
 * shared with the other shop tests; shown, click, containing and row are local lookups over views.
 * The withdrawal tests go across activities, following each one that is started and coming back to
 * the one that started it.
 */
package com.jallador.laidianshop.ui.shop

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.helper.formatPrice
import com.jallador.laidianshop.R
import com.jallador.laidianshop.TestBackend
import com.jallador.laidianshop.ui.main.MainActivity
import com.jallador.laidianshop.ui.shop.finance.FinanceActivity
import com.jallador.laidianshop.ui.shop.finance.FinanceDetailActivity
import module.net.getApi
import module.net.getBaseApi
import module.net.withdraw
import module.ui.withdraw.AddCardActivity
import module.ui.withdraw.ChooseBankActivity
import module.ui.withdraw.ChooseCardActivity
import module.ui.withdraw.WithdrawActivity
import module.ui.withdraw.WithdrawListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** Waits for the toast [msg] and checks it is the latest. */
fun awaitToast(msg: String) {
    // If waiting ends without that toast, the assert reports the text that was actually shown
    // last.
    TestBackend.idle { ShadowToast.getTextOfLatestToast() == msg }
    assertEquals(msg, ShadowToast.getTextOfLatestToast())
}

/**
 * The h1200dp qualifier gives a tall screen, so more list rows are laid out and can be found.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class FinanceTest {
    @Before
    fun login() {
        TestBackend.start()
        TestBackend.login()
    }

    /**
     * The !! makes a missing view id fail at once instead of yielding a null.
     */
    private fun shown(a: Activity, id: Int) = a.findViewById<TextView>(id)!!.text.toString()
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id)!!.performClick()

    /**
     * Matches on part of the text, so a row is found by a fragment such as "#6".
     */
    private fun containing(root: View, part: String) = find(root) { it is TextView && it.text.contains(part) }

    /** The row holding [v]: its nearest ancestor that takes a tap (or a long press). */
    private fun row(v: View, long: Boolean = false): View = if (if (long) v.isLongClickable else v.hasOnClickListeners()) v else row(v.parent as View, long)

    @Test
    fun settlementShowsTotalsAMonthsIncomeAndAnOrdersBreakdown() {
        val fin = open(FinanceActivity::class.java)
        // The API's summary gives the values the screen must show.
        val sum = getApi().finance().blockingFirst().data!!
        // the balance, then this month's list (loaded after it, so a month picked before would race it)
        TestBackend.idle { shown(fin, R.id.tvBalance) == "1268.5" && shown(fin, R.id.tvIncome).isNotEmpty() }
        // The totals are formatted with formatPrice, as the screen formats them; the order count
        // is shown as a plain integer.
        assertEquals(listOf("1268.5", sum.total_info!!.total_income.formatPrice(), sum.total_info!!.total_order.toString()),
            listOf(R.id.tvBalance, R.id.tvTotalIncome, R.id.tvOrderCount).map { shown(fin, it) })
        // The year label starts at the current year.
        assertEquals("${Calendar.getInstance().get(Calendar.YEAR)}年", shown(fin, R.id.tvYear))

        // The picker goes back to the first income month: the dine-in order #6 of 36 days ago.
        click(fin, R.id.groupTime)
        // first_inpour holds the year and month of the first income.
        val first = sum.first_inpour!!
        val year = dialog().findViewById<NumberPicker>(R.id.npYear)!!
        // NumberPicker has no public step, so the private changeValueByOne is called by
        // reflection; false steps down one year, as a scroll would.
        val step = NumberPicker::class.java.getDeclaredMethod("changeValueByOne", Boolean::class.java).apply { isAccessible = true }
        while (year.value != first.year) step.invoke(year, false)
        // The month picker is set directly, while the year is stepped down to first.year.
        dialog().findViewById<NumberPicker>(R.id.npMonth)!!.value = first.month
        dialog().findViewById<View>(R.id.btnOk)!!.performClick()
        // The wait is over when order #6 shows in the picked month's list.
        TestBackend.idle { containing(screen(fin), "#6") != null }
        assertEquals("${first.month}月 #", shown(fin, R.id.tvMonth))
        val list = getApi().financeList(first.year, first.month).blockingFirst().data!!
        // The month's income shown equals the list total from the API, formatted with formatPrice.
        assertEquals(list.total_list_amount.formatPrice(), shown(fin, R.id.tvIncome))

        // row climbs from the #6 text to its nearest ancestor with a click listener.
        row(containing(screen(fin), "#6")!!).performClick()
        val detail = follow(fin, FinanceDetailActivity::class.java)
        // The detail screen loads asynchronously, so it waits for order number 2411100010.
        TestBackend.idle { shown(detail, R.id.tvOrderNo) == "2411100010" }
        assertEquals("2411100010", shown(detail, R.id.tvOrderNo))
        // For this order the goods and delivery fee rows are hidden and only the per-person fee
        // row shows.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
            listOf(R.id.llWarePrice, R.id.llCourierPrice, R.id.llPeopleCountPrice).map { detail.findViewById<View>(it)!!.visibility })
        // Commission is shown as a deduction, starting with -￥.
        assert(shown(detail, R.id.tvCommissionPrice).startsWith("-￥"))
    }

    @Test
    fun withdrawToANewCardLowersTheBalanceTheShopHomeShows() {
        val main = open(MainActivity::class.java)
        // The tab bar becomes visible only after loading, so the shop tab is clicked after that.
        TestBackend.idle { main.findViewById<View>(R.id.llTabs)!!.visibility == View.VISIBLE }
        click(main, R.id.tabShop)
        TestBackend.idle { shown(main, R.id.tvBalance) == "1268.5" }
        click(main, R.id.btnWithdraw)
        val w = follow(main, WithdrawActivity::class.java)

        // Cards: delete the seeded one on a long press, then bind a new one from the empty list's link.
        click(w, R.id.clCard)
        val cards = follow(w, ChooseCardActivity::class.java)
        TestBackend.idle { text(screen(cards), "招商银行") != null }
        // The card row is found by long-clickability, since long press is what offers 删除.
        row(text(screen(cards), "招商银行")!!, long = true).performLongClick()
        tap(dialog(), "删除")
        TestBackend.idle { text(screen(cards), "快来绑定银行卡") != null }
        // The empty list's prompt links to adding a card through a ClickableSpan, which is fired
        // directly on the TextView.
        val link = text(screen(cards), "快来绑定银行卡")!!
        (link.text as Spanned).getSpans(0, link.length(), ClickableSpan::class.java)[0].onClick(link)
        val add = follow(cards, AddCardActivity::class.java)
        add.fill(R.id.etName, "王小明")
        // The card number ends in 3445, which the withdraw screen later shows as 尾号3445储蓄卡.
        add.fill(R.id.etCardNo, "6222020200112233445")
        click(add, R.id.llBank)
        val bank = follow(add, ChooseBankActivity::class.java)
        TestBackend.idle { text(screen(bank), "中国建设银行") != null }
        tap(screen(bank), "中国建设银行")
        // back returns from the bank picker to the add form with 中国建设银行 chosen.
        back(add, bank)
        click(add, R.id.btnAdd)
        // The add form finishes once the backend accepts the card.
        TestBackend.idle { add.isFinishing }
        back(cards, add)
        TestBackend.idle { text(screen(cards), "中国建设银行") != null }
        // Picking the new card in the list hands it back to the withdraw screen.
        tap(screen(cards), "中国建设银行")
        back(w, cards)
        assertEquals("尾号3445储蓄卡", shown(w, R.id.tvCardInfo))

        // Part of the balance; the card is remembered and the rest goes out through 全部提现.
        w.fill(R.id.etWithdraw, "268.5")
        // Withdraws 268.5 of the 1268.5 balance.
        click(w, R.id.btnWithdraw)
        awaitToast("申请成功")
        back(main, w)
        // 1268.5 − 268.5 leaves 1000, shown without decimals.
        TestBackend.idle { shown(main, R.id.tvBalance) == "1000" }
        assertEquals("1000", shown(main, R.id.tvBalance))
        click(main, R.id.btnWithdraw)
        val again = follow(main, WithdrawActivity::class.java)
        // A new withdraw screen preselects the card used last.
        assertEquals("中国建设银行", shown(again, R.id.tvBankName))
        // 全部提现 fills in the whole balance of 1000, so after it goes through the balance shows 0.
        click(again, R.id.btnTotal)
        click(again, R.id.btnWithdraw)
        TestBackend.idle { again.isFinishing }
        back(main, again)
        TestBackend.idle { shown(main, R.id.tvBalance) == "0" }
        assertEquals("0", shown(main, R.id.tvBalance))
    }

    @Test
    fun withdrawStopsWithoutACardOrWithAWrongAmount() {
        // Opened directly with a balance of 1268.5 passed as an extra.
        val w = open(WithdrawActivity::class.java, Intent().putExtra("balance", 1268.5))
        val go = w.findViewById<View>(R.id.btnWithdraw)!!
        // The card is checked before the amount.
        go.performClick()
        awaitToast("请选择银行卡")
        click(w, R.id.clCard)
        val cards = follow(w, ChooseCardActivity::class.java)
        TestBackend.idle { text(screen(cards), "招商银行") != null }
        tap(screen(cards), "招商银行")
        back(w, cards)
        val amount = w.findViewById<EditText>(R.id.etWithdraw)!!
        // A lone "." is not a valid amount.
        amount.setText(".")
        go.performClick()
        awaitToast("请输入格式正确的金额")
        // 5000 is more than 1268.5.
        amount.setText("5000")
        go.performClick()
        awaitToast("可提现余额不足")
        // Each refusal leaves the screen open and the backend's withdrawable balance at 1268.5.
        assertFalse(w.isFinishing)
        assertEquals(1268.5, getApi().shopCenter().blockingFirst().data!!.can_withdrawal, 0.0)
    }

    @Test
    fun withdrawRecordsShowEachStatus() {
        // A new 100 withdrawal is made before the list opens; it is expected first, with status
        // 打款中.
        getBaseApi().withdraw(withdraw(), 1, 100.0).blockingFirst()
        val fin = open(FinanceActivity::class.java)
        tap(screen(fin), "提现明细")
        val records = follow(fin, WithdrawListActivity::class.java)
        TestBackend.idle { text(screen(records), "提现失败") != null }
        val rv = find(screen(records)) { it is RecyclerView } as RecyclerView
        // Only children holding tvMoney count as record rows; a hidden status becomes "".
        val rows = (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvMoney) != null }.map { r ->
            r.findViewById<TextView>(R.id.tvMoney)!!.text.toString() to
                r.findViewById<TextView>(R.id.tvStatus)!!.let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }
        }
        // The 500 record shows no status, while the new 100 one and the 200 one show theirs.
        assertEquals(listOf("100" to "打款中", "500" to "", "200" to "提现失败"), rows)
    }
}
