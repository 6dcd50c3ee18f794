/*
 * Handles phone login by SMS code. onClick sends button taps to the API to fetch the agreement
 * text, send a code or log in, each call going through the io scheduler, the error transformer and
 * a progress dialog. Sending a code starts a 60-second TimeCount that keeps the send button
 * disabled with a countdown. A successful login stores the token and phone in SpUtils, posts a
 * login event and replaces this screen with the main one.
 */
package com.jallador.laidianshop.ui.login

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.os.CountDownTimer
import app.audio.SpUtils
import app.helper.ErrorToastConsumer
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.main.MainActivity
import module.base.BaseActivity
import module.common.activity.WebViewActivity
import module.net.exception.ErrorTransformer
import module.net.getApi
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity() {
    /**
     * Only inputCheckPhone and inputCheck set these, so every path that reads phone or authCode
     * runs those checks first; reading them before they are set throws.
     */
    private lateinit var phone: String
    private lateinit var authCode: String
    override fun getContentViewId(): Int = R.layout.activity_login
    override fun toolbarLight(): Boolean = true

    override fun initData(bundle: Bundle?) {
        val cbProtocol = findViewById<CheckBox>(R.id.cbProtocol)
        cbProtocol.isChecked = true
    }

    private var timeCount: TimeCount? = null

    /**
     * Checks the phone, then the code, then the agreement box, and stops at the first failure with
     * a toast, filling phone and authCode as it goes.
     */
    override fun inputCheck(): Boolean {
        if (!inputCheckPhone()) { return false }

        authCode = findViewById<EditText>(R.id.etAuthCode).text.toString().trim()
        if (authCode.isEmpty()) {
            toast(findViewById<EditText>(R.id.etAuthCode).hint)
            return false
        }

        val cbProtocol = findViewById<CheckBox>(R.id.cbProtocol)
        if (!cbProtocol.isChecked) {
            toast("您需要同意协议才能进行下一步")
            return false
        }

        return true
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnClear -> findViewById<EditText>(R.id.etPhone).setText("")
            R.id.btnProtocol -> {
                getApi().article("shop_agree").compose(ioScheduler()).compose(ErrorTransformer())
                    .compose(rxDialog(mContext))
                    .subscribe({
                        WebViewActivity.start(mContext, it.title, it.content, false)
                    }, ErrorToastConsumer)
            }
            R.id.tvSendAuthCode -> {
                if (!inputCheckPhone()) { return }
                getApi().authCode(phone).compose(ioScheduler()).compose(ErrorTransformer())
                    .compose(rxDialog(mContext, "获取中..."))
                    .subscribe({
                        toast("验证码已发送")
                        // Disables the send button at once, so it cannot be tapped again before
                        // the first tick.
                        setSendAuthCodeText(60)
                        timeCount = TimeCount(60 * 1000, 1000)
                        timeCount?.start()
                        findViewById<EditText>(R.id.etAuthCode).requestFocus()
                    }, ErrorToastConsumer)
            }
            R.id.btnLogin -> {
                if (!inputCheck()) { return }
                getApi().login(phone, authCode).compose(ioScheduler()).compose(ErrorTransformer())
                    .compose(rxDialog(mContext, "登录中..."))
                    .subscribe({
                        SpUtils.put("token", it.token)
                        SpUtils.put("key_mobile", phone)
                        toMain()
                    }, ErrorToastConsumer)
            }
        }
    }

    /**
     * Stops the countdown so that no further ticks touch this screen's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        timeCount?.cancel()
    }

    private fun toMain() {
        // Posts a plain string event so that subscribers can react to the login before this screen
        // finishes.
        EventBus.getDefault().post("event_bus_login")
        startActivity<MainActivity>()
        finish()
    }

    private fun inputCheckPhone(): Boolean {
        phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        if (phone.isEmpty()) {
            toast(findViewById<EditText>(R.id.etPhone).hint)
            return false
        }
        return true
    }

    private fun setSendAuthCodeText(second: Int) {
        findViewById<TextView>(R.id.tvSendAuthCode).apply {
            // The button is enabled only when the count is zero or below; for example, 45 keeps it
            // disabled and shows 45 seconds, while 0 enables it again with the retry text.
            isEnabled = second <= 0
            text = if (isEnabled) { "重新获取" } else { "${second}秒后重新获取" }
        }
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            if (!mContext.isFinishing) {
                // Integer division rounds the remaining time down, so 59400 ms shows 59.
                setSendAuthCodeText((millisUntilFinished / 1000).toInt())
            }
            else {
                // Cancels itself once the activity is finishing instead of updating views.
                cancel()
            }
        }
        override fun onFinish() {
            if (!mContext.isFinishing) {
                setSendAuthCodeText(0)
            }
            else {
                cancel()
            }
        }
    }

}
