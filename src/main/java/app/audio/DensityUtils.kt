/*
 * Converts between dp, sp and pixels with the display metrics; adding 0.5 before truncating rounds
 * positive values, e.g. 10 dp at density 1.5 gives 15.
 */
package app.audio

import android.content.Context

object DensityUtils {

    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun px2dp(context: Context, px: Float): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    fun sp2px(context: Context, sp: Float): Int = (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
