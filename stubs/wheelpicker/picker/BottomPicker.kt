// Stand-in helper for AndroidPicker's pickers (wheelpicker.picker), written for this project: the bottom dialog they show in.
package wheelpicker.picker

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Shows [wheels] in a dialog at the bottom of the screen under a bar with 取消 and 确定 in
 * [color]; 确定 runs [onConfirm], either button closes the dialog.
 */
internal fun showBottomPicker(context: Context, color: Int, animationStyle: Int, wheels: View, onConfirm: () -> Unit): Dialog {
    val dialog = Dialog(context)
    val density = context.resources.displayMetrics.density
    fun button(text: String) = TextView(context).apply {
        this.text = text
        setTextColor(color)
        textSize = 15f
        gravity = Gravity.CENTER
        setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
    }
    val bar = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        addView(button("取消").apply { setOnClickListener { dialog.dismiss() } },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (44 * density).toInt()))
        addView(View(context), LinearLayout.LayoutParams(0, 1, 1f))
        addView(button("确定").apply { setOnClickListener { onConfirm(); dialog.dismiss() } },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (44 * density).toInt()))
    }
    val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        addView(bar)
        addView(View(context).apply { setBackgroundColor(color) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxOf(1, density.toInt())))
        addView(wheels, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(root)
    dialog.window?.apply {
        setGravity(Gravity.BOTTOM)
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (animationStyle != 0) setWindowAnimations(animationStyle)
    }
    dialog.show()
    return dialog
}
