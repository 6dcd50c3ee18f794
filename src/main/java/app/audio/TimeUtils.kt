package app.audio

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    private const val DAY = 24 * 60 * 60 * 1000L

    /** millis (ms since 1970) in the pattern, local time, e.g. format("yyyy-MM-dd", ms). */
    fun format(pattern: String, millis: Long): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

    /** text in the pattern, as ms since 1970. */
    fun parseDate(pattern: String, text: String): Long = SimpleDateFormat(pattern, Locale.CHINA).parse(text)!!.time

    /** Calendar days from fromMillis to toMillis, local time: today to tomorrow is 1. */
    fun daysBetween(fromMillis: Long, toMillis: Long): Int = (localDay(toMillis) - localDay(fromMillis)).toInt()

    /** Calendar days from today to millis: 0 today, -1 yesterday, 1 tomorrow. */
    fun getDayOffset(millis: Long): Int = daysBetween(System.currentTimeMillis(), millis)

    private fun localDay(millis: Long): Long = Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), DAY)
}
