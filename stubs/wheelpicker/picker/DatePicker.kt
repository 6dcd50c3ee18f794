// Stand-in for AndroidPicker's DatePicker (wheelpicker.picker), written for this project: year/month/day wheels (NumberPickers) in a bottom dialog.
package wheelpicker.picker

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.annotation.StyleRes
import java.util.Calendar

/**
 * Picks a date between a start and an end date (months 1..12). [g] sets the colour of the 取消 and
 * 确定 texts and of the line under them; it keeps the short name the code calls, as no setter of
 * AndroidPicker's DatePicker is known to do that.
 */
open class DatePicker(private val context: Context) {

    /** Called with the picked year (4 digits), month (01..12) and day (01..31). */
    interface OnYearMonthDayPickListener {
        fun onDatePicked(year: String, month: String, day: String)
    }

    private var start = intArrayOf(1970, 1, 1)
    private var end = intArrayOf(2100, 12, 31)
    private var selected: IntArray? = null
    private var color = Color.BLACK
    private var animationStyle = 0
    private var listener: OnYearMonthDayPickListener? = null

    fun setRangeStart(year: Int, month: Int, day: Int) {
        start = intArrayOf(year, month, day)
    }

    fun setRangeEnd(year: Int, month: Int, day: Int) {
        end = intArrayOf(year, month, day)
    }

    fun setSelectedItem(year: Int, month: Int, day: Int) {
        selected = intArrayOf(year, month, day)
    }

    fun g(color: Int) {
        this.color = color
    }

    fun getContext(): Context = context

    fun setAnimationStyle(@StyleRes animationStyle: Int) {
        this.animationStyle = animationStyle
    }

    fun setOnDatePickListener(listener: OnYearMonthDayPickListener) {
        this.listener = listener
    }

    open fun show() {
        val twoDigits = NumberPicker.Formatter { String.format("%02d", it) }
        fun wheel() = NumberPicker(context).apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
        }
        val yearWheel = wheel()
        val monthWheel = wheel().apply { setFormatter(twoDigits) }
        val dayWheel = wheel().apply { setFormatter(twoDigits) }

        fun updateMonths() {
            val y = yearWheel.value
            monthWheel.minValue = if (y == start[0]) start[1] else 1
            monthWheel.maxValue = if (y == end[0]) end[1] else 12
        }

        fun updateDays() {
            val y = yearWheel.value
            val m = monthWheel.value
            val days = Calendar.getInstance().run {
                clear()
                set(y, m - 1, 1)
                getActualMaximum(Calendar.DAY_OF_MONTH)
            }
            dayWheel.minValue = if (y == start[0] && m == start[1]) start[2] else 1
            dayWheel.maxValue = if (y == end[0] && m == end[1]) minOf(end[2], days) else days
        }

        val sel = selected ?: Calendar.getInstance().run { intArrayOf(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH)) }
        yearWheel.minValue = start[0]
        yearWheel.maxValue = end[0]
        yearWheel.value = sel[0]
        updateMonths()
        monthWheel.value = sel[1]
        updateDays()
        dayWheel.value = sel[2]
        yearWheel.setOnValueChangedListener { _, _, _ -> updateMonths(); updateDays() }
        monthWheel.setOnValueChangedListener { _, _, _ -> updateDays() }

        val wheels = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            for (w in listOf(yearWheel, monthWheel, dayWheel)) {
                addView(w, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        showBottomPicker(context, color, animationStyle, wheels) {
            listener?.onDatePicked(yearWheel.value.toString(), twoDigits.format(monthWheel.value), twoDigits.format(dayWheel.value))
        }
    }
}
