/*
 * Collects a reply in a full-width bottom dialog and passes the trimmed text to a callback. Cancel
 * dismisses the dialog, while OK only invokes the callback set through setCallback, so the caller
 * decides when to close it.
 */
package module.common.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.audio.KeyboardUtils
import butterknife.BindView
import butterknife.ButterKnife
import com.xiaoqs.basic.R
import module.widget.dialog.DialogWrapperKotlin
import org.jetbrains.anko.runOnUiThread
import kotlin.concurrent.thread

class ReplyDialog(context: Context)
    : DialogWrapperKotlin(context), View.OnClickListener {
    @BindView(R.id.tvTitle)
    lateinit var tvTitle: TextView
    @BindView(R.id.etInput)
    lateinit var etInput: EditText

    private var callback: ((input: String) -> Unit)? = null

    init {
        val view = View.inflate(context, R.layout.dialog_reply, null)
        // Binds the annotated fields before anything reads etInput or tvTitle.
        ButterKnife.bind(this, view)

        contentView(view)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .animations(R.style.dialog_anim_bottom)

        view.findViewById<View>(R.id.btnCancel).setOnClickListener(this)
        view.findViewById<View>(R.id.btnOk).setOnClickListener(this)

        // Show the keyboard shortly after the dialog is created.
        thread {
            // The wait runs on a worker thread so the UI thread is not blocked, and the keyboard
            // call is posted back because it must run on the UI thread.
            Thread.sleep(200)
            mContext.runOnUiThread { KeyboardUtils.showKeyboard(mContext, etInput) }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnCancel -> {
                dismiss()
            }
            R.id.btnOk -> {
                // Surrounding whitespace is removed, so "  hi " arrives as "hi" and blank input
                // arrives as an empty string.
                callback?.invoke(etInput.text.toString().trim())
            }
        }
    }

    fun setTitle(title: CharSequence) {
        tvTitle.text = title
    }

    fun setCallback(block: (input: String) -> Unit) {
        callback = block
    }
}
