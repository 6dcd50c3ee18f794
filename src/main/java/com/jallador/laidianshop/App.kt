package com.jallador.laidianshop

import android.content.Context
import android.content.Intent
import app.audio.SpUtils
import com.jallador.laidianshop.ui.login.LoginActivity
import module.base.BaseApp

/**
 * The shop app's application.
 */
class App : BaseApp() {

    init {
        instance = this
    }

    /**
     * Forgets the saved login and opens LoginActivity as the only screen.
     */
    fun clearLoginInfo() {
        SpUtils.remove("token")
        SpUtils.remove("key_mobile")
        startActivity(Intent(this, LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    companion object {
        lateinit var instance: App

        @JvmStatic
        fun getContext(): Context = instance
    }
}
