/*
 * Lets the user pick goods from the full goods list and returns the chosen ids to the caller. Ids
 * already chosen arrive as a JSON integer array in the "list" extra and seed goodsIdList. The row
 * click handler toggles that list and setData reads it to draw check marks. The OK button requires
 * at least one id and sends the list back as JSON under the same key.
 */
package com.jallador.laidianshop.ui.shop.event

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.audio.image.ImageLoader
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.toast
import com.alibaba.fastjson.JSON
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jallador.laidianshop.R
import module.base.BaseListActivity
import module.bean.GoodsBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration
import org.jetbrains.anko.intentFor

class ChooseGoodsListActivity : BaseListActivity<GoodsBean>() {

    /**
     * Selected ids, shared by the row toggle, setData and the OK result; toggling never adds an id
     * twice.
     */
    private val goodsIdList = mutableListOf<Int>()

    /**
     * isRefresh is ignored: every call reloads everything, clearing the adapter and flattening
     * each returned group's goods into a single page.
     */
    override fun getData(isRefresh: Boolean) {
        getApi().goodsList()
            .compose(ioScheduler()).compose(ErrorTransformer())
            .doFinally { rvList.setRefreshing(false) }
            .subscribe({
                showNormalPage()
                mListAdapter.clear()
                if (!it.isNullOrEmpty()) {
                    it.forEach {
                        mListAdapter.addAll(it.goods)
                    }
                }
                // All goods come back in one response, so load-more is stopped rather than waiting
                // for another page.
                mListAdapter.stopMore()
                mListAdapter.notifyDataSetChanged()
            }, {
                it.printStackTrace()
                it.message?.let { toast(it) }
                // On failure the existing rows are kept and load-more is paused instead of
                // cleared.
                mListAdapter.pauseMore()
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        title = "选择商品"
        rvList.addItemDecoration(LinearItemDecoration().lineWidth(dp2px(5f)).showStart(true))
        // The caller must pass a JSON int array such as [3,7]; those ids start selected.
        goodsIdList.addAll(JSON.parseObject(intent.getStringExtra("list"), IntegerListType()))
    }

    override fun inputCheck(): Boolean {
        if (goodsIdList.isNullOrEmpty()) {
            toast("请至少选择一个商品")
            return false
        }
        return super.inputCheck()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnOk -> {
                if (!inputCheck())
                    return
                // E.g. seeded with [3,5,7] and toggling 5 off returns "[3,7]" under the same
                // "list" key.
                setResult(Activity.RESULT_OK, intentFor<Any>("list" to JSON.toJSONString(goodsIdList)))
                finish()
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_event_choose_goods_list
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent)
    }

    inner class ListViewHolder(parent: ViewGroup?) : BaseViewHolder<GoodsBean>(parent, R.layout.item_rv_event_choose_goods_list) {
        private val iconView = itemView.findViewById<ImageView>(R.id.ivIcon)
        private val nameView = itemView.findViewById<TextView>(R.id.tvName)
        private val priceView = itemView.findViewById<TextView>(R.id.tvPrice)
        private val startView = itemView.findViewById<TextView>(R.id.tvStart)
        private val checkView = itemView.findViewById<ImageView>(R.id.ivCheck)

        init {
            // Toggle the selection of the clicked goods
            itemView.setOnClickListener {
                val goods = mListAdapter.getItem(dataPosition)
                val id = goods.id
                // remove on a MutableList takes the element, so this drops the id by value;
                // removeAt is the index form.
                if (goodsIdList.contains(id))
                    goodsIdList.remove(id)
                else
                    goodsIdList.add(id)
                // Rebinding just this row lets setData redraw its check mark from the updated
                // list.
                mListAdapter.notifyItemChanged(dataPosition)
            }
        }

        override fun setData(data: GoodsBean) {
            ImageLoader.load(data.image, iconView)
            nameView.text = data.title
            priceView.text = data.price.toString()
            startView.visibility = if (data.is_spec == 1) View.VISIBLE else View.GONE
            // INVISIBLE keeps the mark's space, so the row layout does not shift when selection
            // changes.
            checkView.visibility = if (goodsIdList.contains(data.id)) View.VISIBLE else View.INVISIBLE
        }

    }
}
