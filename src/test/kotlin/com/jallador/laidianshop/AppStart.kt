/*
 * Runs the app's launch under Robolectric with native graphics. It resets the backend through
 * TestBackend, builds LaunchActivity and follows at most one activity that it starts. It prints
 * every visible text of that screen and of any dialog still showing. It then draws the activity
 * into a bitmap, paints the dialog centred over a dark translucent layer, and writes the result as
 * a PNG under target.
 */
package com.jallador.laidianshop

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jallador.laidianshop.ui.login.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command (not part of the test run): starts the backend stand-in, starts the app
 * from its launcher activity, and shows the screen it lands on as text and as target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        TestBackend.start()
        var activity: Activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        TestBackend.idle()
        // Only one hop is taken: if the followed activity starts yet another, that one is not
        // shown.
        shadowOf(activity).nextStartedActivity?.let {
            activity = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
            TestBackend.idle()
        }
        val views = mutableListOf(activity.window.decorView)
        // getLatestDialog can return a dialog that is already closed, so only one that is still
        // showing is added.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { views += it.window!!.decorView }
        println("Screen: ${activity.javaClass.name}" + if (views.size > 1) " with a dialog" else "")
        views.forEach { printTexts(it) }
        val root = views[0]
        // coerceAtLeast(1) keeps createBitmap from failing on a view that was never laid out and
        // has zero width or height.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        views.drop(1).forEach {
            // Black at alpha 100 of 255 darkens the screen beneath the dialog.
            canvas.drawColor(Color.argb(100, 0, 0, 0))
            canvas.save()
            // Shifts the dialog by half the size difference. For example, a 1080-wide root and an
            // 864-wide dialog place it at x = 108.
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        val file = File("target/app-start.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // A view that is hidden or gone is skipped along with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
