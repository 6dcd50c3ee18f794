package com.jallador.laidianshop

import android.os.Looper
import app.audio.SpUtils
import app.manager.BleManager
import backend.StandInBackend
import butterknife.internal.DebouncingOnClickListener
import com.google.gson.JsonObject
import com.inuker.bluetooth.library.StandInPrinter
import module.net.getApi
import module.base.BaseApp
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

/** Starts the backend stand-in in the test's JVM and points the app's base URL at it. */
object TestBackend {
    fun start() {
        BaseApp.baseUrl = StandInBackend.start()
        StandInBackend.reset()
        // ButterKnife's tap debounce is static: a test ending mid-debounce would leave it off for the next
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.set(null, true)
        // a fresh BleManager (a process-wide singleton) and an empty stand-in printer
        BleManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        StandInPrinter.clear()
        // the host's media player plays any sound it is given as a short one (0.2 s)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
    }

    /** Logs the shop in as LoginActivity does: an SMS code from the stand-in, then the saved token. */
    fun login(mobile: String = "13800138000") {
        getApi().authCode(mobile).blockingFirst()
        SpUtils.put("token", getApi().login(mobile, StandInBackend.lastCode(mobile)).blockingFirst().data!!.token)
        SpUtils.put("key_mobile", mobile)
    }

    /** The stand-in's data, for a test to add what the platform or another phone of the shop would. */
    fun db(): JsonObject = StandInBackend::class.java.getDeclaredField("db").apply { isAccessible = true }.get(null) as JsonObject

    /** Runs the main looper until the backend's answers (on Rx io threads) have reached the screen. */
    fun idle(condition: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + 5000
        do {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MILLISECONDS)
        } while (!condition() && System.currentTimeMillis() < end)
    }
}
