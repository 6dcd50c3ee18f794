/*
 * Prompts for a line of text in a dialog 80% of the screen wide that a touch outside cannot
 * dismiss. The constructor inflates the layout and wires the clear, cancel and OK buttons to this
 * class's onClick. It then calls onBindView so subclasses can adjust the title and input. Cancel
 * and OK do not dismiss the dialog here; they report to the listener with which = 0 or 1, leaving
 * dismissal to the listener.
 */
package module.common.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.audio.KeyboardUtils
import butterknife.BindView
import com.xiaoqs.basic.R
import module.widget.dialog.DialogWrapperKotlin

open class InputDialog(context: Context)
    : DialogWrapperKotlin(context), View.OnClickListener {
    @BindView(R.id.tvTitle)
    lateinit var tvTitle: TextView
    @BindView(R.id.etInput)
    lateinit var etInput: EditText
    @BindView(R.id.btnCancel)
    lateinit var btnCancel: TextView
    @BindView(R.id.btnOk)
    lateinit var btnOk: TextView
    var listener: DialogInterface.OnClickListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null)

        contentView(view)
                .width(0.8f)
                .canceledOnTouchOutside(false)

        view.findViewById<View>(R.id.btnClear).setOnClickListener(this)
        view.findViewById<View>(R.id.btnCancel).setOnClickListener(this)
        view.findViewById<View>(R.id.btnOk).setOnClickListener(this)
        // Runs during construction, so a subclass override executes before the subclass's own
        // property initialisers have run.
        onBindView(tvTitle, etInput)
    }

    // Hook for subclasses to customise the title and input views.
    open fun onBindView(tvTitle: TextView, etInput: EditText) {
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnClear -> {
                etInput.setText(null)
            }
            R.id.btnCancel -> {
                listener?.onClick(raw, 0)
            }
            R.id.btnOk -> {
                listener?.onClick(raw, 1)
            }
        }
    }

    fun setTitle(title: CharSequence) {
        tvTitle.text = title
    }

    fun setInput(input: String) {
        etInput.apply {
            setText(input)
            // Selecting the whole prefilled text lets the first keystroke replace it.
            selectAll()
        }
        KeyboardUtils.showKeyboard(mContext, etInput)
    }

    fun setOnClickListener(l: DialogInterface.OnClickListener) {
        listener = l
    }
}
