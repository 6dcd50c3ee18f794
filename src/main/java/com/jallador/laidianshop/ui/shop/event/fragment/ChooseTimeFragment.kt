/*
 * Collects an event's start and end dates from two date pickers and checks that both were chosen.
 * Both Calendars start at epoch 0, which marks a date as not yet picked. inputCheck and the
 * pickers' choice of initial date both test for it. A picked start date is set to 00:00:00.000 and
 * a picked end date to 23:59:59.999, so choosing day A to day B covers both days in full. The
 * Calendars are public vals changed in place, so a caller reads the latest choice straight from
 * them.
 */
package com.jallador.laidianshop.ui.shop.event.fragment

import android.view.View

import app.helper.TimeOptions
import app.helper.formatRelativeDay
import app.helper.initDatePicker
import app.helper.toast

import com.jallador.laidianshop.R
import widget.picker.DatePickerDialog

import kotlinx.android.synthetic.main.fragment_event_choose_time.*

import module.base.BaseFragment

import java.util.Calendar

class ChooseTimeFragment : BaseFragment() {
    val startTime: Calendar = Calendar.getInstance().apply { timeInMillis = 0 }
    val endTime: Calendar = Calendar.getInstance().apply { timeInMillis = 0 }
    override fun getContentViewId(): Int = R.layout.fragment_event_choose_time

    /**
     * Only the first missing date is reported, start before end. super.inputCheck runs only once
     * both dates are set.
     */
    override fun inputCheck(): Boolean {
        if (startTime.timeInMillis == 0L) {
            toast("请选择起始日期")
            return false
        }
        if (endTime.timeInMillis == 0L) {
            toast("请选择结束日期")
            return false
        }
        return super.inputCheck()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.llStartTime -> {
                DatePickerDialog(mContext)
                    .run {
                        // The picker opens on today while no start date is set, and otherwise on
                        // the current start date. The selectable range runs from the calendar
                        // built for 2020 to December 31 ten years after the current year, for
                        // example up to 2034-12-31 when run in 2024.
                        initDatePicker(
                            if (startTime.timeInMillis == 0L) Calendar.getInstance() else startTime,
                            TimeOptions.createCalendar(2020),
                            TimeOptions.createCalendar(Calendar.getInstance().get(Calendar.YEAR) + 10, Calendar.DECEMBER, 31)
                        ) { year, month, dayOfMonth ->
                            startTime.apply {
                                set(Calendar.YEAR, year)
                                set(Calendar.MONTH, month)
                                set(Calendar.DAY_OF_MONTH, dayOfMonth)
                                set(Calendar.HOUR_OF_DAY, 0)
                                set(Calendar.MINUTE, 0)
                                set(Calendar.SECOND, 0)
                                set(Calendar.MILLISECOND, 0)
                            }
                            // The label is refreshed only after the calendar has been changed, so
                            // it shows the stored value.
                            tvStartTime.text = formatRelativeDay(startTime.timeInMillis)
                        }
                        show()
                    }
            }
            R.id.llEndTime -> {
                DatePickerDialog(mContext)
                    .run {
                        // Same initial-date rule and range as the start picker. The chosen day is
                        // moved to its last millisecond so that the whole end day is included.
                        initDatePicker(
                            if (endTime.timeInMillis == 0L) Calendar.getInstance() else endTime,
                            TimeOptions.createCalendar(2020),
                            TimeOptions.createCalendar(Calendar.getInstance().get(Calendar.YEAR) + 10, Calendar.DECEMBER, 31)
                        ) { year, month, dayOfMonth ->
                            endTime.apply {
                                set(Calendar.YEAR, year)
                                set(Calendar.MONTH, month)
                                set(Calendar.DAY_OF_MONTH, dayOfMonth)
                                set(Calendar.HOUR_OF_DAY, 23)
                                set(Calendar.MINUTE, 59)
                                set(Calendar.SECOND, 59)
                                set(Calendar.MILLISECOND, 999)
                            }
                            tvEndTime.text = formatRelativeDay(endTime.timeInMillis)
                        }
                        show()
                    }
            }
        }
    }
}
