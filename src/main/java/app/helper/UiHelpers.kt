/*
 * Collects UI helpers: toasts through Toaster, the loading dialog that rxDialog shows, a bottom
 * list for camera or gallery, and WheelView and DatePicker setup. None keeps state of its own.
 */
package app.helper

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.widget.TextView
import app.audio.ColorUtils
import com.acmenxd.toaster.Toaster
import com.xiaoqs.basic.R
import module.common.dialog.BottomListDialog
import module.common.dialog.LoadingDialog
import module.widget.dialog.DialogWrapperKotlin
import java.util.Calendar
import wheelpicker.picker.DatePicker
import wheelpicker.widget.WheelView

/**
 * Toast
 */
fun toast(msg: CharSequence) {
    Toaster.show(msg)
}

@JvmName("toastText")
fun CharSequence.toast() = toast(this)


/**
 * =======================Loading=======================
 */

/**
 * 实例化Loading弹窗
 */
fun loadingDialog(context: Context, msg: String?): DialogWrapperKotlin {
    return LoadingDialog(context).setMessage(msg).show()
}


/**
 * 选择图片弹窗：拍照 / 从相册获取
 */
fun <T> T.showChooseImageDialog(context: Context, camera: T.() -> Unit, gallery: T.() -> Unit) {
    // Row 0 is a title, not an option; rows 1 and 2 map to camera and gallery.
    val dialog = object : BottomListDialog(context, listOf("选择图片", "拍照", "从相册获取")) {
        override fun onBindView(textView: TextView, position: Int) {
            //第一项为标题
            if (position == 0) {
                textView.background = null
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }
    // Tapping the title (which 0) neither dismisses nor calls back; other rows close the dialog,
    // then run their callback with the receiver.
    dialog.setOnItemClickListener(DialogInterface.OnClickListener { di, which ->
        if (which > 0) {
            di.dismiss()
        }
        when (which) {
            1 -> camera(this@showChooseImageDialog)
            2 -> gallery(this@showChooseImageDialog)
        }
    })
    dialog.show()
}


/**
 * =======================WheelView=======================
 */

/**
 * 是否循环
 * 设置分割线的颜色
 * item文字大小
 * 显示数据
 */
fun WheelView.initWheelView(list: List<String>?) {
    setCycleDisable(true)
    dividerColor = ColorUtils.getColor(context, R.color.colorPrimary)
    textSize = 18
    // A null list leaves the existing items in place instead of clearing them.
    if (list != null) {
        items = list
    }
}


/**
 * =======================DateDialog=======================
 */

/**
 * 1.日期的间隔范围
 * 2.显示主题的颜色 colorPrimary
 * 3.显示动画 R.style.dialog_anim_bottom
 * 4.设置事件回调
 */
fun DatePicker.initDatePicker(
    selectDate: Calendar, startDate: Calendar, endDate: Calendar,
    onPick: DatePicker.(year: Int, month: Int, day: Int) -> Unit
) {
    // Calendar.MONTH is zero-based and the picker takes one-based months, hence +1: a January
    // Calendar (MONTH 0) becomes month 1.
    this.setRangeStart(startDate[Calendar.YEAR], startDate[Calendar.MONTH] + 1, startDate[Calendar.DAY_OF_MONTH])
    this.setRangeEnd(endDate[Calendar.YEAR], endDate[Calendar.MONTH] + 1, endDate[Calendar.DAY_OF_MONTH])
    this.setSelectedItem(selectDate[Calendar.YEAR], selectDate[Calendar.MONTH] + 1, selectDate[Calendar.DAY_OF_MONTH])
    this.g(ColorUtils.getColor(this.getContext(), R.color.colorPrimary))
    this.setAnimationStyle(R.style.dialog_anim_bottom)
    this.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
        override fun onDatePicked(year: String, month: String, day: String) {
            // The month is lowered by one again for Calendar, so "3" becomes 2; a non-numeric
            // string would make parseInt throw NumberFormatException.
            onPick.invoke(this@initDatePicker, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day))
        }
    })
}
