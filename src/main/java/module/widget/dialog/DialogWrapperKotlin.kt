/*
 * Holds one AppCompatDialog in the dialog_default style, and every setter except dismiss returns
 * this so the calls can chain. Width and height are stored as screen fractions. applySize turns
 * them into window layout sizes whenever a fraction changes and once more right after
 * dialog.show(). contentView sets the view and runs ButterKnife binding against this wrapper, so a
 * subclass's bound fields are filled only after it is called.
 */
package module.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import butterknife.ButterKnife
import com.xiaoqs.basic.R

/**
 * Fluent wrapper of a dialog. Sizes are fractions of the screen: 0 = wrap content, 1 = full.
 * contentView() also binds the subclass's @BindView fields (its hand-written *_ViewBinding).
 */
open class DialogWrapperKotlin(context: Context) {

    val mContext: Context = context
    val inflater: LayoutInflater = LayoutInflater.from(context)

    private val dialog = AppCompatDialog(context, R.style.dialog_default)
    /**
     * By default the dialog is 80% of the screen width, and a height fraction of 0 means the
     * height wraps the content.
     */
    private var widthFraction = 0.8f
    private var heightFraction = 0f
    private var gravity: Int? = null

    /** The underlying dialog, handed to DialogInterface listeners. */
    val raw: DialogInterface get() = dialog

    val isShowing: Boolean get() = dialog.isShowing

    fun contentView(view: View): DialogWrapperKotlin {
        dialog.setContentView(view)
        ButterKnife.bind(this, view)
        return this
    }

    fun width(fraction: Float): DialogWrapperKotlin {
        widthFraction = fraction
        applySize()
        return this
    }

    fun height(fraction: Float): DialogWrapperKotlin {
        heightFraction = fraction
        applySize()
        return this
    }

    fun gravity(gravity: Int): DialogWrapperKotlin {
        this.gravity = gravity
        dialog.window?.setGravity(gravity)
        return this
    }

    fun animations(styleRes: Int): DialogWrapperKotlin {
        dialog.window?.setWindowAnimations(styleRes)
        return this
    }

    fun canceledOnTouchOutside(cancel: Boolean): DialogWrapperKotlin {
        dialog.setCanceledOnTouchOutside(cancel)
        return this
    }

    fun cancelable(cancelable: Boolean): DialogWrapperKotlin {
        dialog.setCancelable(cancelable)
        return this
    }

    fun dimAmount(amount: Float): DialogWrapperKotlin {
        dialog.window?.apply {
            // An amount of 0 or less clears FLAG_DIM_BEHIND, so nothing behind the dialog is
            // darkened; otherwise the flag is set and the amount applied.
            if (amount > 0f) addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) else clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(amount)
        }
        return this
    }

    fun onDismissListener(listener: DialogInterface.OnDismissListener): DialogWrapperKotlin {
        dialog.setOnDismissListener(listener)
        return this
    }

    open fun show(): DialogWrapperKotlin {
        dialog.show()
        applySize()
        return this
    }

    fun dismiss() {
        // The guard makes a second dismiss, or a dismiss before show, do nothing.
        if (dialog.isShowing) dialog.dismiss()
    }

    /**
     * A fraction of 0 or less gives WRAP_CONTENT and 1 or more gives MATCH_PARENT. In between, the
     * screen size is scaled and truncated: 0.8 of 1080 pixels gives 864.
     */
    private fun size(fraction: Float, screen: Int): Int = when {
        fraction <= 0f -> ViewGroup.LayoutParams.WRAP_CONTENT
        fraction >= 1f -> ViewGroup.LayoutParams.MATCH_PARENT
        else -> (screen * fraction).toInt()
    }

    private fun applySize() {
        val metrics = mContext.resources.displayMetrics
        dialog.window?.setLayout(size(widthFraction, metrics.widthPixels), size(heightFraction, metrics.heightPixels))
    }
}
