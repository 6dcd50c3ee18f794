package app.audio

import android.graphics.drawable.Drawable
import android.widget.TextView

object ViewUtils {

    /** d at the start (left) of the text; null removes it. */
    fun setDrawable(textView: TextView, d: Drawable?) = textView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null)

    /** d above the text; null removes it. */
    fun setDrawableTop(textView: TextView, d: Drawable?) = textView.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null)
}

fun TextView.setDrawable(d: Drawable?) = ViewUtils.setDrawable(this, d)
