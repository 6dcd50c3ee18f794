/*
 * The year picker spans startYear to endYear directly, so its value is the year itself.
 * updateMonths resets the month picker's bounds when the year changes, once at start, and in
 * setYearMonth. setYearMonth sets the year before the month so the month bounds match that year.
 * OK dismisses the dialog and passes both picker values to the subclass's onYearMonthSelected.
 */
package module.common.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.NumberPicker
import com.xiaoqs.basic.R
import module.widget.dialog.DialogWrapperKotlin

/**
 * Bottom dialog choosing a year and month (1-12) from startYear/startMonth to endYear/endMonth.
 * OK hands the choice to onYearMonthSelected and closes.
 */
abstract class ChooseYearMonthDialog(context: Context, private val startYear: Int, private val startMonth: Int,
                                     private val endYear: Int, private val endMonth: Int) : DialogWrapperKotlin(context) {

    private val npYear: NumberPicker
    private val npMonth: NumberPicker

    init {
        val view = View.inflate(context, R.layout.dialog_choose_year_month, null)
        contentView(view)
            .width(1f)
            .gravity(Gravity.BOTTOM)
            .animations(R.style.dialog_anim_bottom)
        npYear = view.findViewById<NumberPicker>(R.id.npYear)!!.apply {
            minValue = startYear
            maxValue = endYear
            wrapSelectorWheel = false
            // This fires only on user scrolls; setting value in code does not trigger it, which is
            // why updateMonths is also called explicitly.
            setOnValueChangedListener { _, _, year -> updateMonths(year) }
        }
        npMonth = view.findViewById<NumberPicker>(R.id.npMonth)!!.apply { wrapSelectorWheel = false }
        // Sets the month bounds for the initial year; without this call npMonth would keep
        // NumberPicker's default 0..0 range.
        updateMonths(npYear.value)
        view.findViewById<View>(R.id.btnCancel)!!.setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnOk)!!.setOnClickListener {
            dismiss()
            onYearMonthSelected(npYear.value, npMonth.value)
        }
    }

    /** Only the months of the year inside the range can be chosen. */
    private fun updateMonths(year: Int) {
        // For example, with a range of 2022/3 to 2023/6, 2022 allows months 3-12 and 2023 allows
        // 1-6. A year that is both start and end allows startMonth to endMonth.
        npMonth.minValue = if (year == startYear) startMonth else 1
        npMonth.maxValue = if (year == endYear) endMonth else 12
    }

    abstract fun onYearMonthSelected(year: Int, month: Int)

    fun setYearMonth(year: Int, month: Int) {
        npYear.value = year
        // Narrows the months to this year's range before the month is set, so the month lands
        // inside that range.
        updateMonths(npYear.value)
        npMonth.value = month
    }
}
