/*
 * Fetches update info with a loading dialog, then chooses a prompt by upgrade_type. Type 2 is an
 * optional prompt shown at most once per day through a saved timestamp. Type 3 is a forced prompt
 * that cannot be cancelled. Other types do nothing, and errors go to ErrorToastConsumer.
 */
package app.helper

import android.app.Activity
import android.text.SpannableString
import app.audio.MarketUtils
import app.audio.SpUtils
import app.audio.SpannableUtils
import io.reactivex.functions.Consumer
import module.bean.UpdateBean
import module.net.checkUpdateUrl
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.widget.dialog.DialogUtil

/**
 * 检查更新
 */
fun checkUpdate(context: Activity) {
    getBaseApi().checkUpdate(checkUpdateUrl())
        .compose(ioScheduler())
        .compose(ErrorTransformer())
        .compose(rxDialog(context))
        .subscribe(Consumer { bean: UpdateBean? ->
            when (bean!!.upgrade_type) {
                2 -> {
                    //距上次提示超过一天才再次提示
                    val oldTime = SpUtils.getValue("update_notify_time", 0L)
                    val curTime = System.currentTimeMillis()
                    // 24*60*60*1000 is 86,400,000 ms; with the default saved time of 0, the check
                    // passes on the first run.
                    if (curTime - oldTime > 24 * 60 * 60 * 1000) {
                        // The time is saved before the dialog shows, so the one-day wait starts
                        // whatever the user picks.
                        SpUtils.putValue("update_notify_time", curTime)
                        DialogUtil.showMsgDialog(context, bean.title, bean.desc,
                            "暂不升级", "马上升级") { dialog, which ->
                            dialog.dismiss()
                            if (which == 1) {
                                if (!MarketUtils.openAppMarket(context, context.packageName)) {
                                    toast("您的手机没有安装应用市场")
                                }
                            }
                        }.canceledOnTouchOutside(false)
                    }
                }
                3 -> {
                    val content = SpannableString(bean.title + "[强制更新]")
                    // 0xFFFF5151 is beyond Int range, so Kotlin types it as Long; toInt keeps its
                    // 32 bits as the color Int.
                    SpannableUtils.setSpanColor(content, "[强制更新]", 0xFFFF5151.toInt())
                    DialogUtil.showMsgDialog(context, content, bean.desc,
                        "暂不升级", "马上升级") { dialog, which ->
                        if (which == 0) {
                            // Declining a forced update closes the calling Activity; choosing to
                            // update leaves this dialog open after opening the market.
                            context.finish()
                        } else {
                            if (!MarketUtils.openAppMarket(context, context.packageName)) {
                                toast("您的手机没有安装应用市场")
                            }
                        }
                    }.cancelable(false)
                }
                else -> Unit
            }
        }, ErrorToastConsumer)
}
