/*
 * Reads colors, drawables and pixel sizes from resources; colors and drawables go through
 * ContextCompat, and getDimenPx returns a size rounded to whole pixels by getDimensionPixelSize.
 */
package app.audio

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object ColorUtils {

    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun getDimenPx(context: Context, @DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)
}
