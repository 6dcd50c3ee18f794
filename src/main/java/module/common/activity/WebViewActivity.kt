package module.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.xiaoqs.basic.R
import module.base.BaseActivity
import module.net.Const

/**
 * Shows a page with a title: a page of the app's assets, a URL, or HTML content.
 */
class WebViewActivity : BaseActivity() {

    companion object {
        /** page: a file under the app's assets, e.g. "protocol.html". */
        fun start(context: Context, page: String, title: String) =
            start(context, title, "file:///android_asset/$page", true)

        /** content: a URL when isUrl, else HTML text. */
        fun start(context: Context, title: String, content: String, isUrl: Boolean) {
            context.startActivity(Intent(context, WebViewActivity::class.java)
                .putExtra(Const.KEY_WEB_VIEW_TITLE, title)
                .putExtra(Const.KEY_WEB_VIEW_CONTENT, content)
                .putExtra(Const.KEY_WEB_VIEW_IS_URL, isUrl))
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_web_view

    override fun initData(savedInstanceState: Bundle?) {
        title = intent.getStringExtra(Const.KEY_WEB_VIEW_TITLE)
        val content = intent.getStringExtra(Const.KEY_WEB_VIEW_CONTENT) ?: ""
        findViewById<WebView>(R.id.webView)!!.apply {
            if (intent.getBooleanExtra(Const.KEY_WEB_VIEW_IS_URL, false)) {
                loadUrl(content)
            } else {
                loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
            }
        }
    }
}
