package app.text

import app.audio.SpannableUtils

/** A price such as "￥12.5" with its currency sign drawn at sizePx. */
fun buildSpannable(text: String, sizePx: Int): CharSequence = SpannableUtils.setSize(text, sizePx)
