/*
 * Lists the shop's goods grouped by category. getData fetches the groups, flattens their goods
 * into one list and records each category's name under the id of its first goods item, so only
 * that row shows the category header. A row opens EditGoodsActivity with its goods id, the buttons
 * open it without one or open the category list, and the list reloads when either screen returns.
 */
package com.jallador.laidianshop.ui.shop.goods

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.audio.image.ImageLoader
import app.helper.PriceFormatter
import app.helper.ioScheduler
import app.helper.toast
import com.jallador.laidianshop.R
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import module.base.BaseListActivity
import module.bean.GoodsBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivityForResult

/**
 * 商品管理: the shop's goods by category. A row opens it for editing; the list reloads when the
 * goods or category screen returns.
 */
class GoodsManageActivity : BaseListActivity<GoodsBean>() {
    /**
     * Request codes that tell onActivityResult which screen has returned.
     */
    companion object {
        private const val REQUEST_GOODS = 30
        private const val REQUEST_TYPE = 40
    }

    /** Category name by the id of the first goods item of that category. */
    private val groupNames = HashMap<Int, String>()

    override fun getContentViewId(): Int = R.layout.activity_goods_manage

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        title = "商品管理"
    }

    /**
     * The whole list comes in one load, so BaseListActivity adds no load-more footer.
     */
    override fun hasNoMore(): Boolean = false

    /**
     * Ignores isRefresh: each successful call clears both the list and the header map and rebuilds
     * them from the response.
     */
    override fun getData(isRefresh: Boolean) {
        getApi().goodsList()
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally { rvList.setRefreshing(false) }
            .subscribe({
                groupNames.clear()
                mListAdapter.clear()
                it.forEach { group ->
                    group.goods.firstOrNull()?.let { first -> groupNames[first.id] = group.name }
                    mListAdapter.addAll(group.goods)
                }
                mListAdapter.stopMore()
                mListAdapter.notifyDataSetChanged()
            }, {
                it.printStackTrace()
                // The list is cleared only on success, so on an error the rows of the previous
                // load stay; the toast appears only when the error has a message.
                it.message?.let { msg -> toast(msg) }
                mListAdapter.pauseMore()
            })
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder = ListViewHolder(parent)

    fun onClick(view: View) {
        when (view.id) {
            // Opens the goods editor without a "key_id", unlike the row click.
            R.id.btnAddDish -> startActivityForResult<EditGoodsActivity>(REQUEST_GOODS)
            R.id.btnTypeManage -> startActivityForResult<GoodsTypeListActivity>(REQUEST_TYPE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Categories are renamed and deleted at once, so the list reloads whatever the result.
        if (requestCode == REQUEST_GOODS || requestCode == REQUEST_TYPE) getData(true)
    }

    inner class ListViewHolder(parent: ViewGroup) : BaseViewHolder<GoodsBean>(parent, R.layout.item_rv_goods_manage) {
        private val tvType = itemView.find<TextView>(R.id.tvType)
        private val ivIcon = itemView.find<ImageView>(R.id.ivIcon)
        private val tvName = itemView.find<TextView>(R.id.tvName)
        private val tvPrice = itemView.find<TextView>(R.id.tvPrice)

        init {
            itemView.find<View>(R.id.llGoods).setOnClickListener {
                // dataPosition counts data rows only, as getItem does.
                startActivityForResult<EditGoodsActivity>(REQUEST_GOODS, "key_id" to mListAdapter.getItem(dataPosition).id)
            }
        }

        override fun setData(data: GoodsBean) {
            val groupName = groupNames[data.id]
            // A row with no header entry hides tvType, so a recycled holder does not keep another
            // row's category.
            tvType.visibility = if (groupName == null) View.GONE else View.VISIBLE
            tvType.text = groupName
            ImageLoader.load(data.image, ivIcon)
            tvName.text = data.title
            tvPrice.text = PriceFormatter.formatYuan(data.price)
        }
    }
}
