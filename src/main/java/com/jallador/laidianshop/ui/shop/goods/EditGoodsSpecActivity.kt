/*
 * Lets the user choose goods specs, where spec groups come from the API and each group's items
 * show as chips. The items already chosen arrive as JSON under "list" and are parsed into
 * specList. Each group row binds a nested chip list, and tapping a chip moves that item between
 * specList and removedSpecList. Once anything is selected, only the group holding specList's first
 * item accepts taps. The save action returns specList as JSON under "list" with RESULT_OK and
 * finishes.
 */
package com.jallador.laidianshop.ui.shop.goods

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration
import com.jallador.laidianshop.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_edit_goods_spec.*
import module.base.BaseActivity
import module.bean.GoodsSpecBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.MyRVAdapter

class EditGoodsSpecActivity : BaseActivity() {

    override fun getContentViewId() = R.layout.activity_edit_goods_spec

    //商品已选规格
    private val specList = mutableListOf<GoodsSpecBean.ItemsBean>()
    //商品已取消选择的规格
    private val removedSpecList = mutableListOf<GoodsSpecBean.ItemsBean>()

    /**
     * Outer adapter of spec groups; chip clicks call notifyDataSetChanged on it, so every group
     * row rebinds and refreshes both its alpha and its chip colors.
     */
    private lateinit var mListAdapter: MyRVAdapter<GoodsSpecBean>

    /**
     * Loads all groups on the IO scheduler and shows a dialog while loading. A success replaces
     * the adapter contents, so a null or empty response leaves the list empty. A failure toasts
     * the error message only when it is non-null.
     */
    override fun getData() {
        getApi().goodsSpecList()
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .compose(rxDialog(mContext))
            .subscribe(Consumer<List<GoodsSpecBean>> {
                with(mListAdapter) {
                    clear()
                    if (!it.isNullOrEmpty()) {
                        addAll(it)
                    }
                    notifyDataSetChanged()
                }
            }, Consumer<Throwable> {
                it.printStackTrace()
                it.message?.run {
                    toast(this)
                }
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("选择商品规格")

        // A null parse result leaves specList empty, so isAvailable treats every group as
        // selectable.
        specList.clear()
        JSON.parseObject(intent.getStringExtra("list"), object : TypeReference<List<GoodsSpecBean.ItemsBean>>() {})
            ?.let {
                specList.addAll(it)
            }

        mListAdapter = object : MyRVAdapter<GoodsSpecBean>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
                return ListViewHolder(parent)
            }
        }
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = mListAdapter

        // Called only after mListAdapter is assigned, because the success callback reads this
        // lateinit adapter.
        getData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_1, menu)
        menu.findItem(R.id.item_1).apply {
            setActionView(R.layout.toolbar_action_view_text)
            actionView.findViewById<TextView>(R.id.text).apply {
                setText(R.string.btn_save)
                // Only specList is returned; deselected items kept in removedSpecList are dropped.
                setOnClickListener {
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("list", JSON.toJSONString(specList))
                    })
                    finish()
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * 商品可选规格
     */
    inner class ListViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<GoodsSpecBean>(parent, R.layout.item_rv_goods_spec) {
        private val tvKey: TextView = itemView.findViewById(R.id.tvKey)
        /**
         * The chip list gets half of list_padding as side margins, with the vertical spacing
         * halved off the top margin. For example, with list_padding at 30px and 10dp at 20px, the
         * margins are left 15, right 15 and top 20.
         */
        private val rvList = itemView.findViewById<RecyclerView>(R.id.rvList).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            val paddingHorizontal = getDimensionById(R.dimen.list_padding)
            val paddingVertical = dp2px(10f)
            (layoutParams as LinearLayout.LayoutParams).apply {
                leftMargin = paddingHorizontal / 2
                rightMargin = leftMargin
                topMargin = paddingHorizontal - paddingVertical / 2
            }
            addItemDecoration(SpacingItemDecoration(paddingHorizontal, paddingVertical))
            layoutManager = ChipsLayoutManager.newBuilder(mContext).build()
        }
        private val listAdapter = object : MyRVAdapter<GoodsSpecBean.ItemsBean>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
                return TagViewHolder(parent)
            }
        }

        init {
            rvList.adapter = listAdapter
        }

        /**
         * 将子项的已选规格保存到[specList]中
         */
        inner class TagViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<GoodsSpecBean.ItemsBean>(parent, R.layout.item_rv_goods_spec_tag) {
            private val tvTag = itemView as TextView

            /**
             * A chip counts as selected when its id appears in specList, not when its object does.
             */
            override fun setData(position: Int, data: GoodsSpecBean.ItemsBean) {
                tvTag.text = data.item
                getIndex(data.id, specList).run {
                    val selected = this > -1
                    tvTag.apply {
                        setBackgroundResource(if (selected) R.drawable.shape_rect_r15dp_solid_primary else R.drawable.shape_rect_r15dp_solid_default)
                        setTextColor(if (selected) Color.WHITE else Color.BLACK)
                    }
                }
            }

            /**
             * The tap is checked against this row's group, and the chip is toggled only if that
             * group is available. For example, with specList empty, tapping id 5 in group A gives
             * [5], and group B's chips then toast instead. Tapping 5 again moves it to
             * removedSpecList, which empties specList and makes all groups available again.
             */
            override fun onItemClick(position: Int) {
                val specBean = getSpecBean()
                if (!isAvailable(specBean)) {
                    toast("每种商品只能选择一组规格")
                    return
                }
                val bean = listAdapter.getItem(position)
                bean.id.let {
                    val index = getIndex(it, specList)
                    if (index > -1) {
                        removedSpecList.add(specList.removeAt(index))
                    } else {
                        // If the item was deselected earlier, the same bean is moved back.
                        // Otherwise a new bean is built from the id and item text.
                        getIndex(it, removedSpecList).apply {
                            if (this > -1) {
                                specList.add(removedSpecList.removeAt(this))
                            } else {
                                specList.add(GoodsSpecBean.ItemsBean(it, bean.item))
                            }
                        }
                    }
                }
                // A toggle can change which group is available, so all rows are rebound rather
                // than just this chip.
                mListAdapter.notifyDataSetChanged()
            }
        }

        override fun setData(position: Int, data: GoodsSpecBean) {
            // Unavailable groups are only dimmed; their chips still receive taps, and onItemClick
            // rejects them.
            itemView.alpha = if (isAvailable(data)) 1f else 0.4f
            tvKey.text = data.name
            with(listAdapter) {
                clear()
                if (!data.items.isNullOrEmpty()) {
                    addAll(data.items)
                }
                notifyDataSetChanged()
            }
        }

        /**
         * Uses the outer holder's adapterPosition, so the bean comes from the group row that
         * contains the tapped chip.
         */
        private fun getSpecBean() = mListAdapter.getItem(adapterPosition)
    }

    /**
     * Linear search by id that returns the first match, or -1 if there is none.
     */
    private fun getIndex(id: Int, list: MutableList<GoodsSpecBean.ItemsBean>): Int {
        for (i in list.indices) {
            if (list[i].id == id) {
                return i
            }
        }
        return -1
    }

    /**
     * Only specList[0] is compared, so the group containing the first selected item stays
     * available. When anything is selected, a group with null items is unavailable.
     */
    private fun isAvailable(bean: GoodsSpecBean): Boolean {
        if (specList.isEmpty()) {
            return true
        }
        bean.items?.forEach {
            if (it.id == specList[0].id) {
                return true
            }
        }
        return false
    }
}
