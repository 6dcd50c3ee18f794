package module.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.xiaoqs.basic.R
import module.bean.KVBean
import wheelpicker.picker.OptionPicker

object DialogUtil {

    /**
     * A message with two buttons; the listener gets which = 0 for the negative button and 1 for the
     * positive one (it dismisses the dialog itself). A null negative text hides that button.
     */
    fun showMsgDialog(context: Context, msg: CharSequence, negative: String?, positive: String,
                      listener: DialogInterface.OnClickListener): DialogWrapperKotlin =
        showMsgDialog(context, null, msg, negative, positive, listener)

    /** The same with a title above the message. */
    fun showMsgDialog(context: Context, title: CharSequence?, msg: CharSequence?, negative: String?, positive: String,
                      listener: DialogInterface.OnClickListener): DialogWrapperKotlin {
        val view = View.inflate(context, R.layout.dialog_msg, null)
        val dialog = DialogWrapperKotlin(context).contentView(view).width(0.8f)
        view.findViewById<TextView>(R.id.tvTitle)!!.apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.tvMsg)!!.apply {
            text = msg
            visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.btnNegative)!!.apply {
            text = negative
            visibility = if (negative == null) View.GONE else View.VISIBLE
            setOnClickListener { listener.onClick(dialog.raw, 0) }
        }
        view.findViewById<TextView>(R.id.btnPositive)!!.apply {
            text = positive
            setOnClickListener { listener.onClick(dialog.raw, 1) }
        }
        return dialog.show()
    }

    /**
     * A bottom wheel of the keys of list, starting at the key equal to current; the listener gets
     * the picked position in list.
     */
    fun showPickerDialog(context: Context, current: String, list: List<KVBean>, listener: OptionPicker.OnOptionPickListener) {
        OptionPicker(context, list.map { it.key }).apply {
            setSelectedItem(current)
            setOnOptionPickListener(listener)
            show()
        }
    }
}
