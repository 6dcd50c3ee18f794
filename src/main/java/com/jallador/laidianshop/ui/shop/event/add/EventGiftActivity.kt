/*
 * Collects a gift event's time range, spending condition, optional stock and gift text, then posts
 * them through eventAdd. initData must bind the time fragment before the other methods run, since
 * both inputCheck and the save handler read it. inputCheck copies the input fields into the
 * condition, stock and gift properties, which the save handler then sends. On success the screen
 * returns RESULT_OK and closes.
 */
package com.jallador.laidianshop.ui.shop.event.add

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.shop.event.fragment.ChooseTimeFragment
import io.reactivex.functions.Consumer
import module.base.BaseActivity
import module.net.exception.ErrorTransformer
import module.net.getApi

class EventGiftActivity : BaseActivity() {

    /**
     * Looked up from the layout in initData; supplies the start and end times and its own
     * validation.
     */
    private lateinit var fragment: ChooseTimeFragment

    /**
     * Filled by inputCheck from the input fields, so these values only reflect the screen after a
     * passing check.
     */
    private var condition = 0
    private var stock = 0
    private var gift = ""

    override fun getContentViewId() = R.layout.activity_event_gift

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("满赠活动")

        fragment = supportFragmentManager.findFragmentById(R.id.chooseTimeFragment) as ChooseTimeFragment
    }

    override fun inputCheck(): Boolean {
        // The time range is checked first, so an invalid range stops the check before any field is
        // read.
        if (!fragment.inputCheck()) return false
        try {
            // toInt throws on blank or non-numeric text such as "" or "12a", and either case shows
            // the missing-condition message.
            condition = findViewById<EditText>(R.id.etCondition).text.toString().trim().toInt()
        } catch (e: Exception) {
            toast("请输入赠送条件")
            return false
        }
        try {
            stock = findViewById<EditText>(R.id.etStock).text.toString().trim().toInt()
        } catch (e: Exception) {
            // Stock is optional: empty or unparseable input becomes 0 instead of failing the
            // check.
            stock = 0
        }
        gift = findViewById<EditText>(R.id.etGift).text.toString().trim()
        if (TextUtils.isEmpty(gift)) {
            toast("请输入赠品")
            return false
        }
        return super.inputCheck()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnSave -> {
                // inputCheck refreshes condition, stock and gift, so it must pass before the
                // request map is built; times go out as whole seconds, e.g. 1700000000123 ms /
                // 1000 gives 1700000000.
                if (!inputCheck()) return
                // start_at end_at present satisfy_amount stock
                getApi().eventAdd(4, mapOf(
                        "start_at" to fragment.startTime.timeInMillis / 1000,
                        "end_at" to fragment.endTime.timeInMillis / 1000,
                        "present" to gift,
                        "satisfy_amount" to condition,
                        "stock" to stock
                ))
                        .compose(ioScheduler())
                        .compose(ErrorTransformer())
                        .compose(rxDialog(mContext, "保存中..."))
                        .subscribe(Consumer<Any> {
                            // On success, confirm to the user, report RESULT_OK to the caller and
                            // close.
                            toast("活动已保存")
                            setResult(Activity.RESULT_OK)
                            finish()
                        }, object : Consumer<Throwable> {
                            override fun accept(t: Throwable) {
                                // Failures are logged, and a toast appears only when the throwable
                                // carries a non-null message.
                                t.printStackTrace()
                                t.message?.let { toast(it) }
                            }
                        })
            }
        }
    }
}
