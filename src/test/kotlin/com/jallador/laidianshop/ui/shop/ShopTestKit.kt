package com.jallador.laidianshop.ui.shop

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.jallador.laidianshop.R
import com.jallador.laidianshop.TestBackend
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

// Steps the shop tests share: follow the app to the screens it starts, tap what a user taps.

/** Backend from its seed, shop logged in. */
fun startLoggedIn() {
    TestBackend.start()
    TestBackend.login()
}

fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(cls, intent).setup().get()

/** The activity [from] started last, built from the app's own intent. */
fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(cls.name, intent.component!!.className)
    return open(cls, intent)
}

/** Hands [child]'s result back to [parent]. */
fun back(parent: Activity, child: Activity) {
    assertEquals(Activity.RESULT_OK, shadowOf(child).resultCode)
    shadowOf(parent).receiveResult(child.intent, Activity.RESULT_OK, shadowOf(child).resultIntent)
    TestBackend.idle { true }
}

/** A tap, then the main looper runs (as between two real taps). */
fun press(v: View) {
    v.performClick()
    TestBackend.idle { true }
}

fun Activity.press(id: Int) = press(findViewById(id)!!)

fun Activity.fill(id: Int, value: String) = findViewById<EditText>(id)!!.setText(value)

fun find(v: View, p: (View) -> Boolean): View? = if (v.visibility != View.VISIBLE) null else if (p(v)) v else
    (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), p) }.firstOrNull() }

fun text(root: View, text: String) = find(root) { it is TextView && it.text.toString() == text } as TextView?

fun screen(a: Activity): View = a.window.decorView

/** Taps the row or button showing [text]. */
fun tap(root: View, text: String) {
    var v: View = text(root, text) ?: error("\"$text\" is not shown")
    while (!v.hasOnClickListeners()) v = v.parent as View
    press(v)
}

fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

/** Types into the open InputDialog and presses OK. */
fun input(value: String) {
    dialog().findViewById<EditText>(R.id.etInput)!!.setText(value)
    dialog().findViewById<View>(R.id.btnOk)!!.performClick()
}

/** Taps an image slot, then 从相册获取, and hands the screen PictureSelector's result for new files [names]. */
fun pickImages(a: Activity, slot: View, vararg names: String) {
    slot.performClick()
    TestBackend.idle { text(dialog(), "从相册获取") != null }
    tap(dialog(), "从相册获取")
    val media = names.map { LocalMedia().apply { path = File(a.cacheDir, it).apply { writeBytes(byteArrayOf(1, 2, 3)) }.path } }
    shadowOf(a).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(media))
}

/** The 保存 button a screen puts on its toolbar. */
fun toolbarButton(a: Activity): View {
    TestBackend.idle { a.findViewById<View>(R.id.text) != null }
    return a.findViewById(R.id.text)!!
}
