/*
 * The button opens a confirm dialog, which is dismissed whichever button is pressed. Only which ==
 * 1 sends the unsubscribe call, behind a progress dialog. On success it toasts, and
 * App.instance.clearLoginInfo clears the saved login. A failure toasts the backend's message and
 * leaves the login in place.
 */
package module.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.jallador.laidianshop.App
import com.xiaoqs.basic.R
import module.base.BaseActivity
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.net.unsubscribe
import module.widget.dialog.DialogUtil

/**
 * 注销账户: after a confirm, the backend deletes the account and the saved login is cleared.
 */
class UnsubscribeActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_unsubscribe

    override fun initData(savedInstanceState: Bundle?) {
        title = "注销账户"
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnUnsubscribe -> DialogUtil.showMsgDialog(mContext, "注销后账户将无法恢复，确定要注销吗？", "取消", "注销",
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // Any other which value just closes the dialog without a request.
                    if (which == 1) {
                        getBaseApi().unsubscribe(unsubscribe())
                            .compose(ioScheduler())
                            .compose(ErrorTransformer())
                            .compose(rxDialog(mContext, "注销中..."))
                            .subscribe({
                                toast("账户已注销")
                                // Runs only in the success branch, so a failed call leaves the
                                // user signed in.
                                App.instance.clearLoginInfo()
                            }, {
                                it.printStackTrace()
                                it.message?.let { msg -> toast(msg) }
                            })
                    }
                })
        }
    }
}
