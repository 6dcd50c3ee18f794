package module.ui

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.xiaoqs.basic.R
import module.widget.dialog.DialogWrapperKotlin

/**
 * First-run consent, shown as soon as it is constructed. The listener gets which = 0 (不同意) or
 * 1 (同意), after the dialog is closed, and 2 (用户协议) or 3 (隐私政策), while it stays open.
 */
class AgreementDialog(context: Context, private val listener: DialogInterface.OnClickListener) :
    DialogWrapperKotlin(context) {

    init {
        val view = View.inflate(context, R.layout.dialog_agreement, null)
        contentView(view)
            .width(0.8f)
            .canceledOnTouchOutside(false)
            .cancelable(false)
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { close(0) }
        view.findViewById<View>(R.id.btnOk).setOnClickListener { close(1) }
        view.findViewById<View>(R.id.btnProtocol).setOnClickListener { listener.onClick(raw, 2) }
        view.findViewById<View>(R.id.btnPrivacy).setOnClickListener { listener.onClick(raw, 3) }
        show()
    }

    private fun close(which: Int) {
        dismiss()
        listener.onClick(raw, which)
    }
}
