/*
 * Four number pickers hold the start hour and minute and the end hour and minute, each showing
 * option labels from TimeOptions and indexed from 0. setDuration copies a range into the pickers.
 * The OK handler reads them back, turns each side into minutes since midnight and passes a new
 * ShopDurationBean to onTimeSelected, which does nothing unless overridden.
 */
package module.common.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.NumberPicker
import app.helper.TimeOptions
import com.xiaoqs.basic.R
import module.bean.ShopDurationBean
import module.widget.dialog.DialogWrapperKotlin

/**
 * Bottom dialog choosing a daily time range (start and end hour:minute). OK hands the range to
 * onTimeSelected and closes.
 */
open class ChooseTimeRangeDialog(context: Context) : DialogWrapperKotlin(context) {

    private val npStartHour: NumberPicker
    private val npStartMinute: NumberPicker
    private val npEndHour: NumberPicker
    private val npEndMinute: NumberPicker

    init {
        val view = View.inflate(context, R.layout.dialog_choose_time_range, null)
        contentView(view)
            .width(1f)
            .gravity(Gravity.BOTTOM)
            .animations(R.style.dialog_anim_bottom)
        npStartHour = picker(view, R.id.npStartHour, TimeOptions.hourOptions())
        npStartMinute = picker(view, R.id.npStartMinute, TimeOptions.minuteOptions())
        npEndHour = picker(view, R.id.npEndHour, TimeOptions.hourOptions())
        npEndMinute = picker(view, R.id.npEndMinute, TimeOptions.minuteOptions())
        view.findViewById<View>(R.id.btnCancel)!!.setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnOk)!!.setOnClickListener {
            dismiss()
            // The dialog is dismissed before the callback runs. For example, start pickers at 9
            // and 30 with end pickers at 22 and 0 give 570 and 1320.
            onTimeSelected(ShopDurationBean(npStartHour.value * 60 + npStartMinute.value,
                npEndHour.value * 60 + npEndMinute.value))
        }
    }

    private fun picker(view: View, id: Int, options: List<String>): NumberPicker =
        view.findViewById<NumberPicker>(id)!!.apply {
            minValue = 0
            // Values run from 0 to size-1, one per label, so each value indexes displayedValues
            // directly.
            maxValue = options.size - 1
            displayedValues = options.toTypedArray()
            // The wheel stops at both ends instead of wrapping from the last option back to the
            // first.
            wrapSelectorWheel = false
        }

    /**
     * The default does nothing, so a subclass must override it to use the chosen range.
     */
    open fun onTimeSelected(bean: ShopDurationBean) {}

    /** Shows the given range in the pickers; null keeps them as they are. */
    fun setDuration(bean: ShopDurationBean?) {
        if (bean == null) return
        // The bean's getters split the stored minutes, so 570 sets the start pickers to 9 and 30.
        npStartHour.value = bean.startHour
        npStartMinute.value = bean.startMinute
        npEndHour.value = bean.endHour
        npEndMinute.value = bean.endMinute
    }
}
