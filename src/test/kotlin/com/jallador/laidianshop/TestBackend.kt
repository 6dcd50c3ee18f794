package com.jallador.laidianshop

import android.os.Looper
import backend.StandInBackend
import module.base.BaseApp
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Starts the backend stand-in in the test's JVM and points the app's base URL at it. */
object TestBackend {
    fun start() {
        BaseApp.baseUrl = StandInBackend.start()
        StandInBackend.reset()
    }

    /** Runs the main looper until the backend's answers (on Rx io threads) have reached the screen. */
    fun idle(condition: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + 5000
        do {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MILLISECONDS)
        } while (!condition() && System.currentTimeMillis() < end)
    }
}
