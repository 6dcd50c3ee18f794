/*
 * Builds a goods-discount event from chosen goods, a picked discount and per-order limit, an
 * optional stock and two radio options, then saves it through eventAdd. Goods ids travel as a JSON
 * integer array: they are sent to ChooseGoodsListActivity under "list" and read back under the
 * same key in onActivityResult for request code 30. Picker callbacks write discountPercent and
 * orderLimit directly. inputCheck reads stock and rejects an empty goods list or an unset discount
 * before the save request is sent. A successful save returns RESULT_OK and finishes.
 */
package com.jallador.laidianshop.ui.shop.event.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.alibaba.fastjson.JSON
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.shop.event.ChooseGoodsListActivity
import com.jallador.laidianshop.ui.shop.event.IntegerListType
import com.jallador.laidianshop.ui.shop.event.fragment.ChooseTimeFragment
import io.reactivex.functions.Consumer
import module.base.BaseActivity
import module.bean.KVBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.dialog.DialogUtil
import org.jetbrains.anko.startActivityForResult
import wheelpicker.picker.OptionPicker

class EventGoodsDiscountActivity : BaseActivity() {

    /**
     * 活动时间
     */
    private lateinit var fragment: ChooseTimeFragment

    /**
     * 商品折扣，取值1-99，0为未选择
     */
    private var discountPercent = 0

    /**
     * 活动库存
     */
    private var stock = 0

    /**
     * Selected goods ids; each chooser result replaces the whole list, and the list is serialized
     * to JSON both for the chooser and for the save request.
     */
    private val goodsIdList = ArrayList<Int>()

    /**
     * 单次限量，最少一件
     */
    private var orderLimit = 1

    override fun getContentViewId() = R.layout.activity_event_goods_discount

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("折扣商品")

        fragment = supportFragmentManager.findFragmentById(R.id.chooseTimeFragment) as ChooseTimeFragment

        // Shows the label of the default limit 1 by finding the key whose value is "1"; the lists
        // declared at the bottom are filled when the instance is constructed, so they are ready
        // here.
        findViewById<TextView>(R.id.tvOrderLimit).text = KVBean.getKeyByValue(orderLimitList, orderLimit.toString())
    }

    override fun inputCheck(): Boolean {
        if (!fragment.inputCheck()) return false
        // Checks run in order: time range, then goods, then discount, each failure showing a
        // message and stopping.
        if (goodsIdList.isEmpty()) {
            toast("请选择商品")
            return false
        }
        // 0 is the initial value and never appears in discountPercentList (99 down to 1), so it
        // means no discount has been picked yet.
        if (discountPercent == 0) {
            toast("请选择折扣")
            return false
        }
        try {
            stock = findViewById<EditText>(R.id.etStock).text.toString().trim().toInt()
        } catch (e: Exception) {
            // An empty or non-numeric stock becomes 0 instead of failing the check.
            stock = 0
        }
        return super.inputCheck()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for request code 30 are handled, so a cancelled chooser keeps the
        // previous selection.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 30) {
                data?.let {
                    val list: String? = it.getStringExtra("list")
                    list?.let {
                        goodsIdList.clear()
                        // The list is cleared before addAll so the returned ids replace the old
                        // selection rather than append; a missing "list" extra leaves the
                        // selection unchanged.
                        goodsIdList.addAll(JSON.parseObject(it, IntegerListType()))

                        findViewById<TextView>(R.id.tvGoods).text = "已选择${goodsIdList.size}件商品"
                    }
                }

            }
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.llDiscountPercent -> {
                DialogUtil.showPickerDialog(mContext,
                        findViewById<TextView>(R.id.tvDiscountPercent).text.toString(),
                        discountPercentList,
                        object : OptionPicker.OnOptionPickListener {
                            override fun onOptionPicked(position: Int, item: String?) {
                                // position indexes the same list shown in the picker, e.g.
                                // position 0 maps to "99", stored as 99.
                                discountPercent = discountPercentList[position].value.toInt()
                                findViewById<TextView>(R.id.tvDiscountPercent).text = discountPercentList[position].key
                            }
                        })
            }
            R.id.llOrderLimit -> {
                DialogUtil.showPickerDialog(mContext,
                        findViewById<TextView>(R.id.tvOrderLimit).text.toString(),
                        orderLimitList,
                        object : OptionPicker.OnOptionPickListener {
                            override fun onOptionPicked(position: Int, item: String?) {
                                // Picker position maps straight to a limit: position 0 gives 1,
                                // position 99 gives 100.
                                orderLimit = orderLimitList[position].value.toInt()
                                findViewById<TextView>(R.id.tvOrderLimit).text = orderLimitList[position].key
                            }
                        })
            }
            R.id.llGoods -> {
                // Passes the current ids as a JSON string, e.g. [3,7], under the key the result is
                // later read from.
                startActivityForResult<ChooseGoodsListActivity>(30,
                        "list" to JSON.toJSONString(goodsIdList))
            }
            R.id.btnSave -> {
                // Picker values are already set, and inputCheck refreshes stock; use_limit is 0
                // when rbUserLimit0 is checked and 2 otherwise, and display_type is 1 when
                // rbGoodsShowHide0 is checked and 2 otherwise.
                if (!inputCheck()) return
                // start_at end_at goods_ids discount stock
                getApi().eventAdd(2, mapOf(
                        "start_at" to fragment.startTime.timeInMillis / 1000,
                        "end_at" to fragment.endTime.timeInMillis / 1000,
                        "goods_ids" to JSON.toJSONString(goodsIdList),
                        "discount" to discountPercent,
                        "one_limit" to orderLimit,
                        "use_limit" to if (findViewById<RadioButton>(R.id.rbUserLimit0).isChecked) 0 else 2,
                        "stock" to stock,
                        "display_type" to if (findViewById<RadioButton>(R.id.rbGoodsShowHide0).isChecked) 1 else 2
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

    /**
     * Key and value are the same number as text, listed from 99 down to 1, so the first picker row
     * is 99.
     */
    private val discountPercentList = ArrayList<KVBean>().apply {
        for (i in 99 downTo 1) {
            add(KVBean(i.toString(), i.toString()))
        }
    }

    /**
     * 100 entries from 1 up to 100, with key and value both the number as text.
     */
    private val orderLimitList = ArrayList<KVBean>().apply {
        for (i in 1..100) {
            add(KVBean(i.toString(), i.toString()))
        }
    }

}
