/*
 * Shows the launch image, then either asks the user to accept the agreement or waits a fixed time,
 * and forwards to the main or login screen depending on login state. Acceptance is saved under the
 * "agreement" preference, so the dialog appears only until the user accepts once. Later launches
 * take the timed path on a background thread.
 */
package com.jallador.laidianshop.ui.login

import android.content.DialogInterface
import android.os.Bundle
import android.widget.ImageView
import app.audio.SpUtils
import app.helper.AuthUtil
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.main.MainActivity
import kotlin.concurrent.thread
import module.base.BaseActivity
import module.common.activity.WebViewActivity
import module.ui.AgreementDialog
import org.jetbrains.anko.startActivity

class LaunchActivity : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_login_launch
    /**
     * Empty override, so back does nothing while this screen is up.
     */
    override fun onBackPressedSupport() {}
    override fun toolbarLight(): Boolean = true

    override fun initData(bundle: Bundle?) {
        findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.page_launch)
        if (!SpUtils["agreement", false]) {
            AgreementDialog(mContext, DialogInterface.OnClickListener { _, which ->
                when (which) {
                    0 -> {
                        finish()
                    }
                    1 -> {
                        SpUtils.put("agreement", true)
                        toNextPage()
                    }
                    2 -> {
                        WebViewActivity.start(mContext, "protocol.html", "用户协议")
                    }
                    3 -> {
                        WebViewActivity.start(mContext, "privacy.html", "隐私政策")
                    }
                }
            })
        }
        else {
            thread {
                val time = System.currentTimeMillis()
                updateDone()
                // updateDone sets isComplete just before this, so the loop in effect spins until
                // 1500 ms have passed since time; for example, started at 10000 it exits at 11500
                // or later.
                while (!isComplete || System.currentTimeMillis() - time < 1500) {          // 开屏展示时间
                    Thread.yield()
                }
                toNextPage()
            }
        }
    }

    /**
     * Both branches finish this activity, so it never stays in the back stack.
     */
    private fun toNextPage() {
        if (AuthUtil.isLoggedIn()) {
            startActivity<MainActivity>()
            finish()
        }
        else {
            startActivity<LoginActivity>()
            finish()
        }
    }


    private var isComplete = false

    private fun updateDone() {
        isComplete = true
        runOnUiThread { dismissProgressDialog() }
    }

}
