/*
 * Shows a list of shop categories, lets the user pick some, and returns the picked ids and names
 * to the calling screen. The "type" extra sets the mode: 0 allows one pick, 1 allows up to five,
 * and 2 allows any number. Modes 0 and 1 load the list from the network, while mode 2 parses a
 * JSON string passed in the intent. Row clicks change the selection lists, and the OK button sends
 * them back as the result.
 */
package com.jallador.laidianshop.ui.shop.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.audio.setDrawable
import app.helper.ioScheduler
import app.helper.toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jallador.laidianshop.R
import module.base.BaseListActivity
import module.bean.ShopTypeBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration

/**
 * 选择店铺类别
 */

class ChooseShopTypeActivity : BaseListActivity<ShopTypeBean>() {

    /**
     * Any value other than 0, 1 or 2 gets the delivery title, loads from shopRunTypeList, and has
     * no click branch in the view holder.
     */
    private var type = 0//0店铺类型，1经营品类，2配送类型
    /**
     * idList and nameList are changed together on every click, so they stay parallel for the
     * returned result.
     */
    private var idList = arrayListOf<Int>()
    private var nameList = arrayListOf<String>()

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // If the extra is missing, the field's own value of 0 is kept as the default.
        type = intent.getIntExtra("type", type)
        title = when (type) {
            0 -> "选择店铺类型"
            1 -> "选择经营品类"
            2 -> "选择配送类型"
            else -> "选择配送类型"
        }

        // Uses the caller's earlier picks so their rows show check marks when the list is drawn.
        intent?.getIntegerArrayListExtra("idList")?.let {
            idList = it
        }
        intent?.getStringArrayListExtra("nameList")?.let {
            nameList = it
        }
        // Redraws rows already bound so they pick up the selection just loaded.
        mListAdapter.notifyDataSetChanged()

        rvList.addItemDecoration(
            LinearItemDecoration(getColorById(R.color.divider_default))
        )
    }

    override fun getContentViewId() = R.layout.activity_choose_shop_type
    override fun onCreateVH(parent: ViewGroup, viewType: Int) = ListViewHolder(parent)
    override fun getData(isRefresh: Boolean) {
        // Mode 2 reads a JSON array of ShopTypeBean from the "list" extra and makes no network
        // call.
        if (type == 2) {
            mListAdapter.apply {
                clear()
                addAll(
                    JSON.parseObject(
                        intent.getStringExtra("list"),
                        object : TypeReference<List<ShopTypeBean>>() {}
                    )
                )
                // The whole list comes in at once, so paging stops after it loads.
                stopMore()
                notifyDataSetChanged()
            }
        } else
            (if (type == 0) getApi().shopTypeList() else getApi().shopRunTypeList())
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .doFinally { rvList.setRefreshing(false) }
                .subscribe({
                    mListAdapter.apply {
                        clear()
                        it?.let {
                            addAll(it)
                        }
                        stopMore()
                        notifyDataSetChanged()
                    }
                }, {
                    it.printStackTrace()
                    it.message?.let { toast(it) }
                    // On failure, load-more is paused, not stopped, so the list can try again.
                    mListAdapter.pauseMore()
                })

    }

    /**
     * Always false, so the base list never marks the list as finished by itself.
     */
    override fun hasNoMore(): Boolean = false

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnOk -> {
                // OK is refused while nothing is picked, with a message that matches the mode.
                if (idList.isEmpty()) {
                    when (type) {
                        0 -> toast("请选择一种类型")
                        1 -> toast("请至少选择一种类别")
                        2 -> toast("请至少选择一种类别")
                    }
                    return
                }
                // Returns the same keys it reads, so the caller can pass the result back in next
                // time as the preselection.
                setResult(
                    Activity.RESULT_OK,
                    Intent()
                        .putIntegerArrayListExtra("idList", idList)
                        .putStringArrayListExtra("nameList", nameList)
                )
                finish()

            }
        }
    }

    inner class ListViewHolder(parent: ViewGroup?) : BaseViewHolder<ShopTypeBean>(
        parent,
        R.layout.item_rv_choose_shop_type
    ) {
        private val tvText = itemView as TextView

        init {
            itemView.setOnClickListener {
                val data = mListAdapter.getItem(dataPosition)
                when (type) {
                    // Single choice: the tap replaces the whole selection, and every row is
                    // redrawn so the old row loses its check.
                    0 -> {
                        idList.apply {
                            clear()
                            add(data.id)
                        }
                        nameList.apply {
                            clear()
                            add(data.name)
                        }
                        mListAdapter.notifyDataSetChanged()
                    }
                    1 -> {
                        if (idList.contains(data.id)) {
                            idList.remove(data.id)
                            nameList.remove(data.name)
                        } else {
                            // Caps the picks at five. With five picked, a sixth tap shows a
                            // message and changes nothing, but tapping a picked row still removes
                            // it.
                            if (idList.size < 5) {
                                idList.add(data.id)
                                nameList.add(data.name)
                            } else {
                                toast("最多选择5种")
                            }
                        }
                        // Only this row changes here, so it is rebound by itself and not through
                        // the adapter.
                        setData(data)
                    }
                    2 -> {
                        if (idList.contains(data.id)) {
                            idList.remove(data.id)
                            nameList.remove(data.name)
                        } else {
                            idList.add(data.id)
                            nameList.add(data.name)
                        }
                        setData(data)
                    }
                }
            }
        }

        /**
         * Shows the check drawable only when the row's id is in idList; otherwise the drawable is
         * cleared.
         */
        override fun setData(data: ShopTypeBean) = tvText.run {
            text = data.name
            setDrawable(
                if (idList.contains(data.id)) getDrawableById(R.drawable.ic_check) else null
            )
        }
    }

}
