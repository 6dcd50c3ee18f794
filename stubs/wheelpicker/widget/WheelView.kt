// Stand-in for AndroidPicker's WheelView (wheelpicker.widget), written for this project on android.widget.NumberPicker.
package wheelpicker.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.NumberPicker

/** A wheel of text items (a NumberPicker showing [items]), with its own divider colour and text size. */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val picker = NumberPicker(context).apply {
        descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) selectionDividerHeight = 0
    }
    private val dividerPaint = Paint().apply { strokeWidth = resources.displayMetrics.density }

    init {
        addView(picker, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setWillNotDraw(false)
    }

    /** The shown items; the first is selected. */
    var items: List<String> = emptyList()
        set(value) {
            field = value
            picker.displayedValues = null
            picker.minValue = 0
            picker.maxValue = maxOf(0, value.size - 1)
            picker.displayedValues = if (value.isEmpty()) arrayOf("") else value.toTypedArray()
            picker.value = 0
        }

    /** Colour of the two lines around the selected item. */
    var dividerColor: Int = Color.LTGRAY
        set(value) {
            field = value
            invalidate()
        }

    /** Text size in sp (applied on Android 10 and later). */
    var textSize: Int = 16
        set(value) {
            field = value
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics)
            }
        }

    /** With true the wheel stops at its ends instead of going round. */
    fun setCycleDisable(disable: Boolean) {
        picker.wrapSelectorWheel = !disable
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The NumberPicker shows three rows; the selected one is the middle third.
        val top = picker.top + picker.height / 3f
        val bottom = picker.top + picker.height * 2 / 3f
        dividerPaint.color = dividerColor
        canvas.drawLine(0f, top, width.toFloat(), top, dividerPaint)
        canvas.drawLine(0f, bottom, width.toFloat(), bottom, dividerPaint)
    }
}
