package app.util

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import app.audio.ResUtils

object ImageUtil {

    fun getBitmapByRes(context: Context, @DrawableRes id: Int): Bitmap = ResUtils.getBitmap(context, id)
}
