/*
 * Groups small helpers: clipboard copy with a confirming toast, density conversions, relative day
 * labels and a full-screen image preview. The density helpers pass BaseApp.get() as the context,
 * so callers need none. The two viewLargeImage overloads build the same LocalMedia list and differ
 * only in the PictureSelector host.
 */
package app.helper

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.Fragment
import app.audio.DensityUtils
import app.audio.TimeUtils
import app.audio.image.ImageLoaderEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.xiaoqs.basic.R
import module.base.BaseApp

/**
 * 复制到剪切板
 */
fun copyToClipboard(context: Context, content: String) {
    // setPrimaryClip replaces the current clipboard content; "txt" is only the ClipData label, not
    // part of the copied text.
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val txt = ClipData.newPlainText("txt", content)
    cm.setPrimaryClip(txt)
    toast("文字已复制到剪贴板")
}


/**
 * =======================Dimension=======================
 */
/**
 * dp与px的转换
 */
fun px2dp(value: Float): Int {
    return DensityUtils.px2dp(BaseApp.get(), value)
}

fun dp2px(value: Float): Int {
    return DensityUtils.dp2px(BaseApp.get(), value)
}

fun sp2px(value: Float): Int = DensityUtils.sp2px(BaseApp.get(), value)


/**
 * =======================Time=======================
 */

/**
 * 设置今天，昨天，时间
 */
fun formatRelativeDay(time: Long, pattern: String = "yyyy-MM-dd"): String {
    // Offsets -2 to 2 get day words; any other offset is formatted with pattern, for example
    // "yyyy-MM-dd" by default.
    return when (TimeUtils.getDayOffset(time)) {
        -2 -> "前天"
        -1 -> "昨天"
        0 -> "今天"
        1 -> "明天"
        2 -> "后天"

        else -> TimeUtils.format(pattern, time)
    }
}


/**
 * =======================Image=======================
 */
/**
 * 查看大图
 */
fun Activity.viewLargeImage(urlList: List<String>, position: Int) {
    // Each URL becomes a LocalMedia carrying only its path, in order, so position indexes urlList
    // directly: position 2 opens the third URL.
    val list: MutableList<LocalMedia> = ArrayList()
    for (url in urlList) {
        val data = LocalMedia()
        data.path = url
        list.add(data)
    }
    // The preview uses the default picture style and the shared ImageLoaderEngine instance to load
    // each path.
    PictureSelector.create(this)
        .themeStyle(R.style.picture_default_style)
        .loadImageEngine(ImageLoaderEngine.getInstance())
        .openExternalPreview(position, list)
}

fun Fragment.viewLargeImage(urlList: List<String>, position: Int) {
    val list: MutableList<LocalMedia> = ArrayList()
    for (url in urlList) {
        val data = LocalMedia()
        data.path = url
        list.add(data)
    }
    PictureSelector.create(this)
        .themeStyle(R.style.picture_default_style)
        .loadImageEngine(ImageLoaderEngine.getInstance())
        .openExternalPreview(position, list)
}
