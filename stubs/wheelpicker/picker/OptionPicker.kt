// Stand-in for AndroidPicker's OptionPicker (wheelpicker.picker), written for this project: one wheel of options in a bottom dialog.
package wheelpicker.picker

import android.content.Context
import android.graphics.Color
import android.widget.NumberPicker

/** Picks one of [items]; the listener gets its position and text. */
open class OptionPicker(private val context: Context, private val items: List<String>) {

    /** The listener of a picked option. */
    interface OnOptionPickListener {
        fun onOptionPicked(position: Int, item: String?)
    }

    private var selectedIndex = 0
    private var listener: OnOptionPickListener? = null

    /** Selects the option with this text, if there is one. */
    fun setSelectedItem(item: String) {
        selectedIndex = maxOf(0, items.indexOf(item))
    }

    fun setOnOptionPickListener(listener: OnOptionPickListener) {
        this.listener = listener
    }

    fun show() {
        val wheel = NumberPicker(context).apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            minValue = 0
            maxValue = maxOf(0, items.size - 1)
            displayedValues = if (items.isEmpty()) arrayOf("") else items.toTypedArray()
            wrapSelectorWheel = false
            value = minOf(selectedIndex, maxValue)
        }
        showBottomPicker(context, Color.BLACK, 0, wheel) {
            if (items.isNotEmpty()) listener?.onOptionPicked(wheel.value, items[wheel.value])
        }
    }
}
