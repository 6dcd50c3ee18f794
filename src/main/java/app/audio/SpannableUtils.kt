package app.audio

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.widget.TextView

/**
 * Spans on the first occurrence of a target text (nothing happens when the text lacks it). Sizes
 * are in px.
 */
object SpannableUtils {

    private fun span(s: Spannable, target: String, what: Any) {
        val start = s.indexOf(target)
        if (start >= 0 && target.isNotEmpty()) s.setSpan(what, start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun setClickableSpan(s: Spannable, target: String, span: ClickableSpan) = span(s, target, span)

    fun setSpanColor(s: Spannable, target: String, color: Int) = span(s, target, ForegroundColorSpan(color))

    /** Makes the text's clickable spans react to taps. */
    fun setLinkMovement(textView: TextView) {
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    /** The characters start until end drawn at sizePx. */
    fun setSize(s: Spannable, start: Int, end: Int, sizePx: Int) {
        s.setSpan(AbsoluteSizeSpan(sizePx), start, minOf(end, s.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** A price such as "￥12.5" with its currency sign drawn at sizePx. */
    fun money(text: String, sizePx: Int): SpannableString = SpannableString(text).apply { setSize(this, 0, 1, sizePx) }

    fun setStrike(s: Spannable, target: String) = span(s, target, StrikethroughSpan())

    fun setImage(s: Spannable, target: String, drawable: Drawable?, align: Int) {
        if (drawable == null) return
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        span(s, target, ImageSpan(drawable, align))
    }
}

fun SpannableString.setClickSpan(target: String, span: ClickableSpan) = SpannableUtils.setClickableSpan(this, target, span)

fun SpannableString.setColorSpan(target: String, color: Int) = SpannableUtils.setSpanColor(this, target, color)

/** target drawn at sizePx. */
fun SpannableString.relativeSize(target: String, sizePx: Int) {
    val start = indexOf(target)
    if (start >= 0) SpannableUtils.setSize(this, start, start + target.length, sizePx)
}

/** target replaced by drawable (align: DynamicDrawableSpan.ALIGN_*); a null drawable leaves the text. */
fun SpannableString.setImage(target: String, drawable: Drawable?, align: Int) = SpannableUtils.setImage(this, target, drawable, align)

fun TextView.makeLinkClickable() = SpannableUtils.setLinkMovement(this)
