/*
 * Collects a list of threshold and reduction pairs plus a start and end time, then submits them as
 * event type 3. Rows are edited in a RecyclerView whose text watchers write parsed integers
 * straight into the adapter's DiscountRule items. Save runs inputCheck, which validates the time
 * fragment and every row and refills chargingRules. It then posts both times in seconds and the
 * rules as a JSON string. On success the activity sets RESULT_OK and finishes.
 */
package com.jallador.laidianshop.ui.shop.event.add

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.ErrorToastConsumer
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import butterknife.ButterKnife
import butterknife.OnClick
import com.alibaba.fastjson.JSON
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.shop.event.fragment.ChooseTimeFragment
import module.base.BaseActivity
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.SimpleTextChangedListener

class EventTotalFeeDiscountActivity : BaseActivity() {
    private lateinit var listAdapter: MyRVAdapter<DiscountRule>
    private lateinit var timeFragment: ChooseTimeFragment

    /**
     * Rebuilt from the current rows on every inputCheck call. It is cleared first, so repeated
     * save attempts don't pile up duplicate entries.
     */
    private val chargingRules = mutableListOf<Map<String, Any>>()

    override fun getContentViewId(): Int = R.layout.activity_event_total_fee_discount

    override fun initData(savedInstanceState: Bundle?) {
        title = "满减活动"

        timeFragment = supportFragmentManager.findFragmentById(R.id.chooseTimeFragment) as ChooseTimeFragment

        listAdapter = object : MyRVAdapter<DiscountRule>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder = ListViewHolder(parent)
        }
        // The list starts with one empty row. Zero means "not entered" and is shown as a blank
        // field.
        listAdapter.add(DiscountRule(0, 0))

        findViewById<RecyclerView>(R.id.rvList).apply {
            addItemDecoration(LinearItemDecoration(getColorById(R.color.divider_default)).paddingHorizontal(getDimensionById(R.dimen.list_padding)))
            layoutManager = LinearLayoutManager(mContext)
            adapter = listAdapter
        }
    }

    /**
     * Fails fast: the time fragment is checked first, then the rows in order. The first bad row
     * stops the check with a toast carrying its 1-based number. For example, row 2 with satisfy
     * 100 and reduction 100 passes the zero check but fails the "greater than" check.
     */
    override fun inputCheck(): Boolean {
        if (!timeFragment.inputCheck())
            return false
        chargingRules.clear()
        for (i in 0 until listAdapter.count) {
            val item = listAdapter.getItem(i)
            // Zero stands for unset, because the text watchers store 0 for blank or non-numeric
            // input.
            if (item.satisfy == 0 || item.reduction == 0) {
                toast("请完善第${i + 1}条")
                return false
            }
            if (item.satisfy <= item.reduction) {
                toast("第${i + 1}条的“满”应该大于“减”")
                return false
            }
            chargingRules.add(mutableMapOf("satisfy" to item.satisfy, "reduction" to item.reduction))
        }
        return super.inputCheck()
    }

    @OnClick(R.id.btnSave, R.id.btnAdd)
    fun onClick(v: View) {
        when (v.id) {
            R.id.btnAdd -> {
                listAdapter.add(DiscountRule(0, 0))
                // Only the new last position is notified, so existing rows keep their views and
                // typed text.
                listAdapter.notifyItemInserted(listAdapter.count - 1)
            }
            R.id.btnSave -> {
                if (!inputCheck()) return
                // Both timestamps are divided by 1000 to send whole seconds. For example,
                // 1,700,000,000,123 ms becomes 1,700,000,000.
                getApi().eventAdd(3, mutableMapOf(
                        "start_at" to timeFragment.startTime.timeInMillis / 1000,
                        "end_at" to timeFragment.endTime.timeInMillis / 1000,
                        "charging_config" to JSON.toJSONString(chargingRules)
                ))
                        .compose(ioScheduler()).compose(ErrorTransformer())
                        .compose(rxDialog(mContext, "保存中..."))
                        .subscribe({
                            toast("活动已保存")
                            setResult(Activity.RESULT_OK)
                            finish()
                        }, ErrorToastConsumer)
            }
        }
    }

    inner class ListViewHolder(group: ViewGroup) : MyRVAdapter.MyBaseViewHolder<DiscountRule>(group, R.layout.item_rv_event_total_fee_discount) {

        private val rankView: TextView
        private val conditionInput: EditText
        private val discountInput: EditText

        init {
            rankView = itemView.findViewById(R.id.tvRank)
            conditionInput = itemView.findViewById(R.id.etCondition)
            discountInput = itemView.findViewById(R.id.etDiscount)

            ButterKnife.bind(this, itemView)
            conditionInput.addTextChangedListener(object : SimpleTextChangedListener() {
                override fun afterTextChanged(s: Editable) {
                    // Writes into the item at the holder's current adapter position rather than a
                    // captured item, so recycled holders update the right row. A parse failure
                    // (blank, non-digit or beyond Int range) stores 0, which inputCheck then
                    // rejects.
                    listAdapter.getItem(adapterPosition).satisfy =
                            try {
                                s.toString().trim().toInt()
                            } catch (e: Exception) {
                                0
                            }
                }
            })
            discountInput.addTextChangedListener(object : SimpleTextChangedListener() {
                override fun afterTextChanged(s: Editable) {
                    listAdapter.getItem(adapterPosition).reduction =
                            try {
                                s.toString().trim().toInt()
                            } catch (e: Exception) {
                                0
                            }
                }
            })
        }

        override fun setData(position: Int, item: DiscountRule) {
            // The rank label is recomputed on each bind. This is why a delete must rebind every
            // row to renumber them.
            rankView.text = "${position + 1}."
            conditionInput.setText(if (item.satisfy == 0) "" else item.satisfy.toString())
            discountInput.setText(if (item.reduction == 0) "" else item.reduction.toString())
        }

        @OnClick(R.id.btnDelete)
        fun onClick(v: View) {
            when (v.id) {
                R.id.btnDelete -> {
                    // After removal, an empty list gets a fresh blank row, so at least one row
                    // always exists. notifyDataSetChanged then rebinds all rows so the rank labels
                    // shift down.
                    listAdapter.removeAt(adapterPosition)
                    if (listAdapter.count == 0)
                        listAdapter.add(DiscountRule(0, 0))
                    listAdapter.notifyDataSetChanged()
                }
            }
        }

    }


    /**
     * The fields are mutable so the row text watchers can update the item in place. The adapter
     * holds these objects directly.
     */
    inner class DiscountRule(
            var satisfy: Int,
            var reduction: Int
    )

}
