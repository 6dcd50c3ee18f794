/*
 * Robolectric tests of the main screen after login. They cover tab switching, the application
 * status screen, the settings rows, logout and account closing, and the message list. Each test
 * resets the backend and logs in through TestBackend, builds MainActivity through openMain, and
 * drives it by clicking views by id or by their text. After each action it waits with
 * TestBackend.idle until the backend's replies reach the UI. Assertions read SpUtils, started
 * intents, toasts, dialogs and visible texts.
 */
package com.jallador.laidianshop.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.audio.SpUtils
import backend.StandInBackend
import com.alibaba.fastjson.JSON
import com.jallador.laidianshop.R
import com.jallador.laidianshop.TestBackend
import com.jallador.laidianshop.ui.login.LoginActivity
import com.jallador.laidianshop.ui.main.MainActivity
import com.jallador.laidianshop.ui.main.fragment.WrongStatusFragment
import module.net.customerServiceListUrl
import module.net.getApi
import module.net.getBaseApi
import module.ui.CustomerServiceActivity
import module.ui.FeedbackActivity
import module.ui.MsgListActivity
import module.ui.UnsubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class MainSettingsTest {
    /**
     * The controller is created with the test instance. openMain runs setup on it, and the
     * messages test later pauses and resumes this same controller.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java)

    @Before
    fun login() {
        // start must come first, because login calls the API at the base URL that start sets.
        TestBackend.start()
        TestBackend.login()
    }

    private fun openMain(tab: Int): MainActivity = main.setup().get().also { a ->
        TestBackend.idle { a.findViewById<View>(R.id.llTabs)!!.visibility == View.VISIBLE }
        a.findViewById<View>(tab)!!.performClick()
        // idle { true } still sleeps and runs the main looper for one 30 ms step before it checks
        // the condition, so the click can take effect.
        TestBackend.idle { true }
    }

    /**
     * Collects texts depth-first in child order and skips invisible subtrees. EditText and Button
     * count as text, because they are TextViews.
     */
    private fun texts(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList() else when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the nearest clickable view around the text [t]. */
    private fun tap(a: Activity, t: String) {
        // Matches the whole text exactly, and only on views whose ancestors are also visible; the
        // first match in depth-first order wins.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == t && v.isShown) v else
            (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(a.window.decorView) ?: error("\"$t\" is not shown")
        // Climbs from the label to the first ancestor with a click listener, such as a whole
        // settings row. If none has one, the climb reaches the decor view, whose parent is not a
        // View, and the cast fails.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun listTexts(a: Activity) = texts(a.findViewById<View>(R.id.rvList)!!)

    /** Where App.clearLoginInfo went, and what it left saved. */
    private fun loggedOut() {
        // Takes the application's next started intent off its queue; the token and the mobile
        // number must both be back to empty.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("", ""), listOf(SpUtils["token", ""], SpUtils["key_mobile", ""]))
    }

    @Test
    fun mainShowsTheTabsAndSavesTheShopsInfo() {
        val a = openMain(R.id.tabOrder)
        // Loading the main screen saves the shop's name and an unread notice count of 2 from the
        // backend's data.
        assertEquals(listOf("小王面馆", 2), listOf(SpUtils["shop_name", ""], SpUtils["notify_unread", 0]))
        // Re-evaluated on each call, so it reads the fragments visible at that moment.
        val shown = { a.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName } }
        assertEquals(listOf("OrderTabFragment"), shown())
        listOf(R.id.tabNewOrder to "NewOrderFragment", R.id.tabShop to "ShopManageFragment", R.id.tabSettings to "SettingsFragment")
            .forEach { (tab, name) ->
                a.findViewById<View>(tab)!!.performClick()
                // Each switch waits until exactly that fragment is the only visible one.
                TestBackend.idle { shown() == listOf(name) }
                assertEquals(listOf(name), shown())
            }
    }

    @Test
    fun anApplicationUnderReviewShowsItsStatusInsteadOfTheTabs() {
        val a = openMain(R.id.tabShop)
        // The shop application is sent (as CompleteInfoActivity does); its result reloads the main screen.
        getApi().shopApply("小王面馆", "0571-88886666", 30.27, 120.14, "文三路90号", 540, 1260, 1, "[1]", "a.png", "[]", "[]", "", 1)
            .blockingFirst()
        // Delivers request code 30 with RESULT_OK to the activity, the result that follows the
        // application being sent.
        shadowOf(a).callOnActivityResult(30, Activity.RESULT_OK, Intent())
        // The tab bar turning GONE marks the switch to the status fragment.
        TestBackend.idle { a.findViewById<View>(R.id.llTabs)!!.visibility == View.GONE }
        val wrong = a.supportFragmentManager.fragments.single { it.isVisible } as WrongStatusFragment
        // The fragment gets the loaded data as a JSON string argument named bean, and status 1 is
        // the pending state this test expects.
        assertEquals(1, JSON.parseObject(wrong.requireArguments().getString("bean")).getIntValue("status"))
        assertEquals("提交成功,等待管理员审核", wrong.requireView().findViewById<TextView>(R.id.tvEmptyView)!!.text.lines()[0])

        // Refused by the platform: 刷新 asks for the application again.
        StandInBackend.review("13800138000", "营业执照不清晰")
        // Re-finds the newest WrongStatusFragment on each call, so the text read after a refresh
        // is never a stale view's.
        val status = { a.supportFragmentManager.fragments.filterIsInstance<WrongStatusFragment>().last().requireView().findViewById<TextView>(R.id.tvEmptyView)!! }
        // The status text holds exactly one ClickableSpan, and calling its onClick takes the place
        // of a touch on it.
        status().let { (it.text as Spanned).getSpans(0, it.length(), ClickableSpan::class.java).single().onClick(it) }
        TestBackend.idle { status().text.startsWith("您的账号审核未通过") }
        assertEquals("您的账号审核未通过，重新完善资料吧~", status().text.toString())
    }

    @Test
    fun settingsRowsOpenTheirScreens() {
        val a = openMain(R.id.tabSettings)
        assertEquals("13800138000", a.findViewById<TextView>(R.id.tvMobile)!!.text.toString())

        tap(a, "联系客服")
        val cs = follow(a, CustomerServiceActivity::class.java)
        TestBackend.idle { "您好，在店铺管理页点击营业时间即可修改。" in listTexts(cs) }
        cs.findViewById<EditText>(R.id.etContent)!!.setText("今天能早点开门吗")
        cs.window.decorView.click(R.id.btnSend)
        TestBackend.idle { "今天能早点开门吗" in listTexts(cs) }
        // What the shop sent is kept and shown last; no reply is made up for it.
        val sent = getBaseApi().customerServiceList(customerServiceListUrl()).blockingFirst().data!!
        // drop(2) skips the two messages already in the backend's data; is_reply 0 marks the
        // message as the shop's own.
        assertEquals(listOf("今天能早点开门吗" to 0), sent.drop(2).map { it.content to it.is_reply })
        // Of the shown texts that match a stored message, the last one must be the message just
        // sent.
        assertEquals("今天能早点开门吗", listTexts(cs).last { it in sent.map { s -> s.content } })
        // The call button shows the platform's number from initInfo and dials it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        cs.window.decorView.click(R.id.btnCall)
        // Waits until the latest dialog is the one that holds the phone text.
        TestBackend.idle { ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPhone) != null }
        assertEquals("联系电话：400-800-1234", dialogView().findViewById<TextView>(R.id.tvPhone)!!.text.toString())
        dialogView().click(R.id.btnCall)
        TestBackend.idle { shadowOf(cs).peekNextStartedActivity() != null }
        assertEquals("tel:400-800-1234", shadowOf(cs).nextStartedActivity.dataString)

        // Share asks the backend for its parameters; with no WeChat installed nothing opens and no error shows.
        ShadowToast.reset()
        tap(a, "分享给朋友")
        // Waits until the dialog shown last is closed again.
        TestBackend.idle { !ShadowDialog.getLatestDialog().isShowing }
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)

        tap(a, "给我们评分")
        // The rating row starts a market details intent for the app's own package at once, with no
        // wait needed.
        assertEquals("market://details?id=${a.packageName}", shadowOf(a).nextStartedActivity.dataString)

        tap(a, "意见反馈")
        val fb = follow(a, FeedbackActivity::class.java)
        fb.window.decorView.click(R.id.btnCommit)
        // An empty commit is refused with a toast. The second commit, with text, succeeds and
        // finishes the activity.
        awaitToast("请输入您的意见或建议")
        fb.findViewById<EditText>(R.id.etContent)!!.setText("希望增加夜间模式")
        fb.window.decorView.click(R.id.btnCommit)
        awaitToast("提交成功，感谢您的反馈")
        assertTrue(fb.isFinishing)

        tap(a, "用户协议")
        assertEquals(listOf("用户协议", "file:///android_asset/protocol.html"), webPage(a))
        tap(a, "隐私政策")
        assertEquals(listOf("隐私政策", "file:///android_asset/privacy.html"), webPage(a))
    }

    @Test
    fun logoutAndUnsubscribeClearTheLogin() {
        val a = openMain(R.id.tabSettings)
        a.window.decorView.click(R.id.btnLogout)
        assertEquals("确定要退出登录吗？", dialogView().findViewById<TextView>(R.id.tvMsg)!!.text.toString())
        dialogView().click(R.id.btnPositive)
        awaitToast("已退出登录")
        loggedOut()

        // Logs in again, because logout cleared the token; the same activity a is used for the
        // next tap.
        TestBackend.login()
        tap(a, "注销账户")
        val un = follow(a, UnsubscribeActivity::class.java)
        un.window.decorView.click(R.id.btnUnsubscribe)
        dialogView().click(R.id.btnPositive)
        awaitToast("账户已注销")
        loggedOut()
        // The closed number logs in to a new, empty shop that has not applied yet.
        TestBackend.login()
        // After the account is closed, the same number maps to a new shop with an empty name and
        // apply status 0.
        assertEquals(listOf("", 0), getApi().initInfo().blockingFirst().data!!.let { listOf(it.shop_info.name, it.shop_apply.status) })
    }

    @Test
    fun messagesListFromTheShopHomeAndClearTheBadge() {
        val a = openMain(R.id.tabShop)
        tap(a, "消息通知")
        val msgs = follow(a, MsgListActivity::class.java)
        TestBackend.idle { "系统维护通知" in listTexts(msgs) }
        assertEquals(listOf("系统维护通知", "平台活动通知", "结算到账通知"), listTexts(msgs).filter { it.endsWith("通知") })
        // Pauses and resumes the main screen, then waits for the saved unread count to reach 0.
        main.pause().resume()
        TestBackend.idle { SpUtils["notify_unread", 0] == 0 }
        assertEquals(0, SpUtils["notify_unread", 0])
    }
}
