/*
 * Shared helpers and Robolectric tests for launch and login. build sets up an activity. follow
 * checks the class of the app's last started intent and builds that activity from it. webPage
 * follows into WebViewActivity and reads what it loaded. awaitToast and dialogView read
 * Robolectric's latest toast and dialog. The tests walk through the consent dialog, the splash and
 * SMS login, with TestBackend.start resetting the backend before each test.
 */
package com.jallador.laidianshop.ui

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.audio.SpUtils
import backend.StandInBackend
import com.jallador.laidianshop.R
import com.jallador.laidianshop.TestBackend
import com.jallador.laidianshop.ui.login.LaunchActivity
import com.jallador.laidianshop.ui.login.LoginActivity
import com.jallador.laidianshop.ui.main.MainActivity
import com.jallador.laidianshop.ui.shop.info.CompleteInfoActivity
import module.common.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * setup() runs create, start, postCreate, resume and visible, so the returned activity is already
 * on screen.
 */
fun <T : Activity> build(cls: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(cls, intent).setup().get()

/** Builds the activity the app started last, from the app's own intent. */
fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
    // nextStartedActivity removes the intent from the queue, so each started activity can be
    // followed only once.
    val intent = shadowOf(from).nextStartedActivity
    // The safe calls make a missing intent fail as an assertion against null rather than as a
    // NullPointerException.
    assertEquals(cls.name, intent?.component?.className)
    return build(cls, intent)
}

/** The page the app opened in WebViewActivity: its title and the URL or HTML it loaded. */
fun webPage(from: Activity): List<String?> = follow(from, WebViewActivity::class.java).let {
    val web = shadowOf(it.findViewById<WebView>(R.id.webView))
    // Prefers the loaded URL. For HTML loaded directly it yields that data, and null if neither
    // was loaded.
    listOf(it.title.toString(), web.lastLoadedUrl ?: web.lastLoadDataWithBaseURL?.data)
}

fun awaitToast(msg: String) {
    // Waits up to the idle limit of 5 s, then asserts, so a timeout fails with both texts shown.
    TestBackend.idle { ShadowToast.getTextOfLatestToast() == msg }
    assertEquals(msg, ShadowToast.getTextOfLatestToast())
}

/**
 * Throws if no dialog has been shown yet; otherwise it gives the newest dialog, even one already
 * closed.
 */
fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

/**
 * Fails with a NullPointerException when the id is not in this view's tree.
 */
fun View.click(id: Int) = findViewById<View>(id)!!.performClick()

@RunWith(RobolectricTestRunner::class)
class StartLoginTest {
    @Before
    fun backend() = TestBackend.start()

    @Test
    fun firstRunAsksConsentAndLaterRunsShowTheSplash() {
        val first = build(LaunchActivity::class.java)
        // The first launch shows the consent dialog. The same view is reused for both link taps
        // and for cancel.
        val consent = dialogView()
        consent.click(R.id.btnProtocol)
        assertEquals(listOf("用户协议", "file:///android_asset/protocol.html"), webPage(first))
        consent.click(R.id.btnPrivacy)
        assertEquals(listOf("隐私政策", "file:///android_asset/privacy.html"), webPage(first))
        // Both pages must exist as files in the app's assets.
        assertTrue(first.assets.list("")!!.toList().containsAll(listOf("protocol.html", "privacy.html")))
        consent.click(R.id.btnCancel)
        // Cancel finishes the launch screen and starts nothing.
        assertTrue(first.isFinishing)
        assertNull(shadowOf(first).nextStartedActivity)

        val second = build(LaunchActivity::class.java)
        dialogView().click(R.id.btnOk)
        follow(second, LoginActivity::class.java)
        assertTrue(second.isFinishing)

        // Consent given and logged in: no dialog, the splash, then the main screen.
        TestBackend.login()
        // Clears earlier dialogs, so a null latest dialog proves that this launch showed none.
        ShadowDialog.reset()
        val later = build(LaunchActivity::class.java)
        assertNull(ShadowDialog.getLatestDialog())
        // Nothing starts straight away; the main screen is started only after looper time passes
        // in idle.
        assertNull(shadowOf(later).peekNextStartedActivity())
        TestBackend.idle { shadowOf(later).peekNextStartedActivity() != null }
        follow(later, MainActivity::class.java)
        assertTrue(later.isFinishing)
    }

    @Test
    fun loginWithTheSmsCodeSavesTheTokenAndOpensMain() {
        val a = build(LoginActivity::class.java)
        val root = a.window.decorView
        val phone = a.findViewById<EditText>(R.id.etPhone)!!
        val code = a.findViewById<EditText>(R.id.etAuthCode)!!
        val send = a.findViewById<TextView>(R.id.tvSendAuthCode)!!
        root.click(R.id.btnLogin)
        awaitToast("请输入手机号")
        phone.setText("13800138000")
        root.click(R.id.btnLogin)
        awaitToast("请输入验证码")

        send.performClick()
        awaitToast("验证码已发送")
        // Right after sending, the button is disabled and shows a two-digit count from 50 to 69.
        assertTrue(send.text.matches(Regex("[56]\\d秒后重新获取")) && !send.isEnabled)
        val sms = StandInBackend.lastCode("13800138000")
        // A wrong code: the backend's failure message is shown and no token is kept.
        code.setText(sms.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        root.click(R.id.btnLogin)
        awaitToast("验证码错误")
        assertEquals("", SpUtils["token", ""])

        code.setText(sms)
        // Toggling the agreement box once brings up the agreement toast; the second toggle
        // restores the state that the earlier attempts passed with.
        a.findViewById<CheckBox>(R.id.cbProtocol)!!.performClick()
        root.click(R.id.btnLogin)
        awaitToast("您需要同意协议才能进行下一步")
        a.findViewById<CheckBox>(R.id.cbProtocol)!!.performClick()
        root.click(R.id.btnProtocol)
        TestBackend.idle { shadowOf(a).peekNextStartedActivity() != null }
        val article = webPage(a)
        assertEquals("商家入驻协议", article[0])
        assertTrue(article[1]!!.contains("商家应保证所提交的店铺资料真实"))

        // Advances the main looper 61 s, so the 60-second countdown ends and the button is enabled
        // again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        assertEquals("重新获取", send.text.toString())
        assertTrue(send.isEnabled)

        root.click(R.id.btnLogin)
        TestBackend.idle { a.isFinishing }
        follow(a, MainActivity::class.java)
        // The saved token is 32 characters long.
        assertEquals(32, SpUtils["token", ""].length)
        assertEquals("13800138000", SpUtils["key_mobile", ""])
    }

    @Test
    fun aNewNumberLogsInToItsOwnShopAndIsAskedForTheApplication() {
        val a = build(LoginActivity::class.java)
        a.findViewById<EditText>(R.id.etPhone)!!.setText("15866001234")
        a.findViewById<TextView>(R.id.tvSendAuthCode)!!.performClick()
        awaitToast("验证码已发送")
        a.findViewById<EditText>(R.id.etAuthCode)!!.setText(StandInBackend.lastCode("15866001234"))
        a.window.decorView.click(R.id.btnLogin)
        TestBackend.idle { a.isFinishing }
        val main = follow(a, MainActivity::class.java)
        // Looked up again on each call, since the status view appears only after the data arrives.
        val tv = { main.findViewById<TextView>(R.id.tvEmptyView) }
        TestBackend.idle { tv() != null }
        assertEquals("您还未填写资料，快去完善资料吧~", tv()!!.text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.llTabs)!!.visibility)
        (tv()!!.text as Spanned).getSpans(0, tv()!!.length(), ClickableSpan::class.java).single().onClick(tv()!!)
        follow(main, CompleteInfoActivity::class.java)
    }
}
