// Stand-in for StatusBarUtil (com.jaeger.library), written for this project: the three calls the code makes, done with Window flags.
package com.jaeger.library

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import java.util.WeakHashMap

@Suppress("DEPRECATION")
object StatusBarUtil {

    /** Views already moved down, so a second call does not move them again. */
    private val offsetViews = WeakHashMap<View, Boolean>()

    /**
     * Transparent status bar over an image header: the window draws behind the status bar and
     * [needOffsetView] is moved down by the status bar's height (once).
     */
    @JvmStatic
    fun setTransparentForImageView(activity: Activity, needOffsetView: View?) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (needOffsetView == null || offsetViews.containsKey(needOffsetView)) return
        val params = needOffsetView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += statusBarHeight(activity)
        needOffsetView.layoutParams = params
        offsetViews[needOffsetView] = true
    }

    /** The same for a view in a fragment of [activity]. */
    @JvmStatic
    fun setTransparentForImageViewInFragment(activity: Activity, needOffsetView: View?) =
        setTransparentForImageView(activity, needOffsetView)

    /** Light status bar: dark icons and text (API 23+). */
    @JvmStatic
    fun setLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    private fun statusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
