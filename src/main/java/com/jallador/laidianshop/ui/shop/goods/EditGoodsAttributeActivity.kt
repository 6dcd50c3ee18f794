/*
 * Edits a goods item's attributes, each a list of values. initData fills listAdapter from the JSON
 * in the "list" extra, the add button appends an attribute typed into an InputDialog, and each
 * row's delete button removes its attribute. The toolbar save action writes the whole list back as
 * JSON under "list" with RESULT_OK and finishes; leaving any other way sets no result.
 */
package com.jallador.laidianshop.ui.shop.goods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.helper.toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.jallador.laidianshop.R
import kotlinx.android.synthetic.main.activity_edit_goods_attribute.*
import module.base.BaseActivity
import module.bean.GoodsAttributeChooseBean
import module.common.dialog.InputDialog
import module.widget.MyRVAdapter
import org.jetbrains.anko.find

/**
 * 商品属性: the attributes of a goods item, each a list of values. Reads and returns "list", the
 * JSON of the attributes.
 */
class EditGoodsAttributeActivity : BaseActivity() {

    /**
     * Holds the attributes in display order; its allData is both the source of new ids and what
     * save serializes.
     */
    private lateinit var listAdapter: MyRVAdapter<GoodsAttributeChooseBean>

    override fun getContentViewId(): Int = R.layout.activity_edit_goods_attribute

    override fun initData(savedInstanceState: Bundle?) {
        title = "商品属性"
        listAdapter = object : MyRVAdapter<GoodsAttributeChooseBean>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
                return ListViewHolder(parent)
            }
        }
        // The extra must hold a JSON array of GoodsAttributeChooseBean.
        listAdapter.addAll(JSON.parseObject(intent.getStringExtra("list"), object : TypeReference<List<GoodsAttributeChooseBean>>() {}))
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = listAdapter
    }

    fun onClick(view: View) {
        if (view.id == R.id.btnAdd) {
            InputDialog(mContext).apply {
                setTitle("添加属性（多个值用逗号分隔）")
                setOnClickListener { dialog, which ->
                    dialog.dismiss()
                    // Every button dismisses the dialog first, but only which == 1 goes on to add.
                    if (which != 1) return@setOnClickListener
                    // Splits on both the ASCII comma and the full-width comma, then trims and
                    // drops blanks: "红, 蓝，，绿 " gives [红, 蓝, 绿], and input of only commas or spaces
                    // gives an empty list and the toast.
                    val values = etInput.text.toString().split(',', '，').map { it.trim() }.filter { it.isNotEmpty() }
                    if (values.isEmpty()) {
                        toast("请输入属性值")
                        return@setOnClickListener
                    }
                    // The new id is one above the highest id in the list: ids 1 and 3 give 4 and
                    // an empty list gives 1, so the id of a deleted lower row is not taken again.
                    listAdapter.add(GoodsAttributeChooseBean().apply {
                        // A new attribute takes the next free id of this goods item.
                        attr_id = (listAdapter.allData.maxOfOrNull { it.attr_id } ?: 0) + 1
                        attr_val = values
                    })
                    listAdapter.notifyDataSetChanged()
                }
            }.show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_1, menu)
        menu.findItem(R.id.item_1).apply {
            setActionView(R.layout.toolbar_action_view_text)
            actionView!!.findViewById<TextView>(R.id.text)!!.apply {
                setText(R.string.btn_save)
                setOnClickListener {
                    // Saves whatever the list holds, an empty list included.
                    setResult(Activity.RESULT_OK, Intent().putExtra("list", JSON.toJSONString(listAdapter.allData)))
                    finish()
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    inner class ListViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<GoodsAttributeChooseBean>(parent, R.layout.item_rv_goods_attribute) {
        private val tvName = itemView.find<TextView>(R.id.tvName)

        init {
            itemView.find<View>(R.id.btnDelete).setOnClickListener {
                // adapterPosition is the row's current index, so the right item goes even after
                // earlier deletions.
                listAdapter.removeAt(adapterPosition)
                listAdapter.notifyDataSetChanged()
            }
        }

        override fun setData(position: Int, data: GoodsAttributeChooseBean) {
            // Values are shown comma-joined, e.g. [红, 蓝] as "红,蓝".
            tvName.text = data.attr_val.joinToString(",")
        }
    }
}
