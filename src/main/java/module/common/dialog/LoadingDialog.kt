/*
 * Shows a progress dialog that the user cannot cancel and that leaves the screen behind it
 * undimmed. setMessage changes its text, ignores null and returns the dialog for chaining.
 */
package module.common.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.xiaoqs.basic.R
import module.widget.dialog.DialogWrapperKotlin

class LoadingDialog(context: Context) : DialogWrapperKotlin(context) {
    private var messageView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        messageView = view.findViewById(R.id.msg)
        width(0f)
            .cancelable(false)
            .contentView(view)
            .dimAmount(0f)
    }

    fun setMessage(message: String?): LoadingDialog {
        if (message != null) {
            messageView.text = message
        }
        return this
    }
}
