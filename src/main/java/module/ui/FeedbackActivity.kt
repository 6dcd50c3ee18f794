/*
 * Trims the text of etContent when the commit button is tapped; an empty result toasts a prompt
 * and sends nothing. Otherwise the feedback call runs behind a progress dialog. Success toasts
 * thanks and finishes the screen. A failure toasts the backend's message and keeps the screen open
 * with the text still in it.
 */
package module.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.xiaoqs.basic.R
import module.base.BaseActivity
import module.net.exception.ErrorTransformer
import module.net.feedBackUrl
import module.net.getBaseApi

/**
 * 意见反馈: sends the entered text to the backend, then closes.
 */
class FeedbackActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_feedback

    override fun initData(savedInstanceState: Bundle?) {
        title = "意见反馈"
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnCommit -> {
                val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
                if (content.isEmpty()) {
                    toast("请输入您的意见或建议")
                    return
                }
                // ErrorTransformer comes before subscribe, so a nonzero code goes to the error
                // branch, not to the thanks toast and finish.
                getBaseApi().feedBack(feedBackUrl(), content)
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(mContext, "提交中..."))
                    .subscribe({
                        toast("提交成功，感谢您的反馈")
                        finish()
                    }, {
                        it.printStackTrace()
                        it.message?.let { msg -> toast(msg) }
                    })
            }
        }
    }
}
