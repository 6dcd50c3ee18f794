/*
 * Renders any drawable resource into a new ARGB_8888 bitmap of the drawable's intrinsic size.
 */
package app.audio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object ResUtils {

    /** The drawable (bitmap, shape or vector) drawn into a bitmap of its own size. */
    fun getBitmap(context: Context, @DrawableRes id: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, id)!!
        // A drawable with no intrinsic size, such as a color that reports -1, gets 1 px, because
        // createBitmap rejects zero or negative sizes.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}
