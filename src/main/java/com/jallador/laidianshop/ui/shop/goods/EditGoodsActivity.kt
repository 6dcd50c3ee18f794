/*
 * Builds the screen for adding or editing one shop goods item: a cover image, name, description,
 * box fee, category, attributes, and either one price and stock or a price and stock for each
 * spec. A `key_id` extra above zero puts the screen in edit mode, and `getData` then fills the
 * views from the server. Spec, category and attribute choices come back from child screens through
 * `onActivityResult`. Saving runs `inputCheck`, which validates the input and fills the fields and
 * `uploadParams`, then uploads the cover. Only the upload callback calls `commit`, so `commit`
 * depends on state that `inputCheck` has just set.
 */
package com.jallador.laidianshop.ui.shop.goods

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.ButterKnife
import butterknife.OnClick

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

import com.luck.picture.lib.entity.LocalMedia

import com.jallador.laidianshop.R

import app.audio.image.ImageLoader
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.showChooseImageDialog
import app.helper.toast
import app.helper.viewLargeImage

import kotlinx.android.synthetic.main.activity_edit_goods.*

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivityForResult

import module.base.BaseActivity
import module.bean.GoodsAttributeChooseBean
import module.bean.GoodsSpecBean
import module.net.getApi
import module.net.UploadFileManager
import module.net.exception.ErrorTransformer
import module.widget.MyRVAdapter
import module.widget.SimpleTextChangedListener

/**
 * 添加、编辑商品
 */
class EditGoodsActivity : BaseActivity() {
    /**
     * Request codes that tell `onActivityResult` which child screen (spec, category or attribute)
     * returned a result.
     */
    companion object {
        private const val REQUEST_SPEC = 30
        private const val REQUEST_TYPE = 40
        private const val REQUEST_ATTRIBUTE = 50
    }

    /**
     * Stays 0 when adding; a value above 0 from the `key_id` extra means editing, and the same id
     * is sent to `goodsEdit`.
     */
    private var goodsId = 0

    private lateinit var listAdapter: MyRVAdapter<GoodsSpecBean.ItemsBean>
    private var price = 0.0
    private var warePrice = 0.0
    private var typeId = 0
    /**
     * An empty path means no image is chosen. It holds a local path until `commit` replaces it
     * with the first path returned by the upload.
     */
    private var coverPath = ""
    private var goodsName = ""
    private var remark = ""
    /**
     * -100 is the stock sent when the stock field is left empty. A loaded stock of -100 is shown
     * as an empty field, so the value round-trips.
     */
    private var stock = -100

    override fun getContentViewId(): Int {
        return R.layout.activity_edit_goods
    }

    /**
     * Loads the item with a progress dialog and fills every view; any error is only printed and
     * shown as a toast.
     */
    override fun getData() {
        getApi().goodsDetail(goodsId)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .compose(rxDialog(mContext))
            .subscribe({
                setCover(it.image)
                etName.setText(it.title)
                etRemark.setText(it.description)
                // A box fee of 0.0 is shown as an empty field, which `inputCheck` reads back as
                // 0.0.
                etWarePrice.setText(if (it.package_price == 0.0) "" else it.package_price.toString())
                setType(it.shop_cat_id, it.shop_cat_id_val)
                // An item without specs fills the single price and stock fields; otherwise each
                // spec becomes an editable row.
                if (it.goods_specs.isEmpty()) {
                    etPrice.setText(it.price.toString())
                    etCount.setText(
                        if (it.goods_stock == -100) {
                            ""
                        } else {
                            it.goods_stock.toString()
                        }
                    )
                } else {
                    with(listAdapter) {
                        clear()
                        for (item in it.goods_specs) {
                            add(
                                GoodsSpecBean.ItemsBean(
                                    item.spec_item_ids,
                                    item.spec_item_val,
                                    item.price.toString(),
                                    if (item.goods_stock == -100) "" else item.goods_stock.toString()
                                )
                            )
                        }
                        // Rows are sorted by ascending id, as in `onActivityResult`, so a loaded
                        // list and a returned list keep the same order; ids 5 and 2 end up as 2
                        // then 5.
                        allData.sortWith(Comparator { o1, o2 -> o1.id - o2.id })
                        notifyDataSetChanged()
                    }
                }
                // Hides the single price and stock block whenever spec rows were added.
                checkSpec()
                setAttribute(it.goods_attributes)
            }, {
                it.printStackTrace()
                it.message?.let { msg -> toast(msg) }
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // If the extra is missing, `goodsId` stays 0 and the screen adds a new item.
        goodsId = intent?.getIntExtra("key_id", goodsId) ?: goodsId
        title = if (isEdit()) "编辑商品" else "添加商品"
        listAdapter = object : MyRVAdapter<GoodsSpecBean.ItemsBean>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
                return ListViewHolder(parent)
            }
        }

        rvList.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mContext)
            adapter = listAdapter
        }

        if (isEdit()) {
            getData()
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure with a toast. Along the way
     * it stores the trimmed name, description, box fee and price or stock fields that `commit`
     * later sends.
     */
    override fun inputCheck(): Boolean {
        if (coverPath.isEmpty()) {
            toast("请选择商品图片")
            return false
        }
        goodsName = etName.text.toString().trim()
        if (goodsName.isEmpty()) {
            toast("请输入商品名称")
            return false
        }
        remark = etRemark.text.toString().trim()

        // Cleared on every attempt so keys from an earlier check, such as `price` after switching
        // to specs, are not sent.
        uploadParams.clear()
        // Spec mode sends only `goods_specs` as a JSON array. For example, price "12.5" with empty
        // stock becomes {"spec_item_ids":id,"price":12.5,"goods_stock":-100}.
        if (listAdapter.count > 0) {// spec-dish
            val listData = listAdapter.allData
            val list = ArrayList<LinkedHashMap<String, Any>>()
            for (item in listData) {
                val spec = LinkedHashMap<String, Any>()
                spec["spec_item_ids"] = item.id
                try {
                    val sPrice = item.price
                    if (TextUtils.isEmpty(sPrice)) {
                        toast("请输入规格“${item.item}”的价格")
                        return false
                    }
                    // A non-numeric price throws a NumberFormatException, and a price of 0 or
                    // below is thrown on purpose; both reach the same "must be positive" toast.
                    val price = sPrice.toDouble()
                    if (price <= 0) throw IllegalArgumentException()
                    spec["price"] = price
                } catch (e: Exception) {
                    toast("规格“${item.item}”的价格必须为正数")
                    return false
                }

                try {
                    val sCount = item.count
                    if (TextUtils.isEmpty(sCount)) {
                        spec["goods_stock"] = -100
                    } else {
                        // A decimal such as "3.5" fails `toInt` and lands in the "must be an
                        // integer" catch.
                        val count = sCount.toInt()
                        if (count < 0) {
                            toast("规格“${item.item}”的库存不能为负数")
                            return false
                        }
                        spec["goods_stock"] = count
                    }
                } catch (e: Exception) {
                    toast("规格“${item.item}”的库存必须为整数")
                    return false
                }

                list.add(spec)
            }
            uploadParams["goods_specs"] = JSON.toJSONString(list)
        } else {// common
            // Common mode sends the price and stock as strings instead of a spec array.
            try {
                val sPrice = etPrice.text.toString()
                if (sPrice.isEmpty()) {
                    toast("请输入价格")
                    return false
                }
                price = sPrice.toDouble()
                if (price <= 0) throw IllegalArgumentException()
                uploadParams["price"] = price.toString()
            } catch (e: Exception) {
                toast("价格必须为正数")
                return false
            }

            try {
                val sCount = etCount.text.toString()
                if (sCount.isEmpty()) {
                    stock = -100
                } else {
                    stock = sCount.toInt()
                    if (stock < 0) {
                        toast("库存不能为负数")
                        return false
                    }
                }
                uploadParams["goods_stock"] = "$stock"
            } catch (e: Exception) {
                toast("库存必须为整数")
                return false
            }
        }

        // The box fee is optional: empty means 0.0, a negative value is rejected, and text that is
        // not a number is caught.
        try {
            val sWarePrice = etWarePrice.text.toString()
            if (sWarePrice.isEmpty()) {
                warePrice = 0.0
            } else {
                warePrice = sWarePrice.toDouble()
                if (warePrice < 0) {
                    toast("餐盒费不能为负数")
                    return false
                }
            }
        } catch (e: Exception) {
            toast("餐盒费必须为正数或0")
            return false
        }

        // A `typeId` of 0 means no category has been picked yet. It is checked last, so other
        // input errors are reported first.
        if (typeId == 0) {
            toast("请选择商品分类")
            return false
        }
        return true
    }

    /**
     * Only RESULT_OK is handled, and `data!!` requires the child screen to return an intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_SPEC -> {
                    // The returned list replaces all spec rows, and `checkSpec` then switches
                    // between spec mode and common mode.
                    listAdapter.clear()
                    val list = JSON.parseObject(
                        data!!.getStringExtra("list"),
                        object : TypeReference<List<GoodsSpecBean.ItemsBean>>() {})
                    listAdapter.addAll(list.sortedWith(Comparator { o1, o2 -> o1.id - o2.id }))
                    listAdapter.notifyDataSetChanged()
                    checkSpec()
                }
                REQUEST_TYPE -> {
                    // Keeps the current category id if the extra is absent.
                    val id =
                        data!!.getIntExtra("key_id", typeId)
                    val typeName = data.getStringExtra("name")
                    setType(id, typeName)
                }
                REQUEST_ATTRIBUTE -> {
                    val list = JSON.parseObject(
                        data!!.getStringExtra("list"),
                        object : TypeReference<List<GoodsAttributeChooseBean>>() {})
                    setAttribute(list)
                }
            }
        }
    }

    /**
     * Handles the cover, delete-cover, spec, category and attribute views.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.btnDeleteCover -> {
                coverPath = ""
                ivCover.setImageResource(R.drawable.ic_add_image)
                btnDeleteCover.visibility = View.INVISIBLE
            }

            // With no cover, a tap offers camera or gallery (one image); with a cover, it opens
            // the full-size preview.
            R.id.ivCover -> if (coverPath.isEmpty()) {
                showChooseImageDialog(mContext,
                    { chooseImageCamera() },
                    { chooseImageGallery(1) })
            } else {
                viewLargeImage(listOf(coverPath), 0)
            }

            // Passes the current rows as JSON so the spec editor starts from what is already set.
            R.id.llSpec ->
                startActivityForResult<EditGoodsSpecActivity>(
                    REQUEST_SPEC,
                    "list" to JSON.toJSONString(listAdapter.allData)
                )

            R.id.llType ->
                startActivityForResult<GoodsTypeListActivity>(
                    REQUEST_TYPE,
                    "choose" to true
                )

            R.id.llAttribute ->
                startActivityForResult<EditGoodsAttributeActivity>(
                    REQUEST_ATTRIBUTE,
                    "list" to JSON.toJSONString(attributeList)
                )
        }
    }

    /**
     * Adds a text Save action to the toolbar. A tap runs `inputCheck`, uploads the cover, and on
     * success hands the uploaded paths to `commit`; on upload failure it only closes the progress
     * dialog.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_1, menu)
        menu.findItem(R.id.item_1).run {
            setActionView(R.layout.toolbar_action_view_text)
            actionView.findViewById<TextView>(R.id.text).run {
                setText(R.string.btn_save)
                setOnClickListener {
                    if (inputCheck()) {
                        showProgressDialog("数据提交中...")
                        UploadFileManager.get().upload(
                            listOf(coverPath),
                            { commit(it) },
                            { closeProgress() }
                        )
                    }
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    private fun isEdit(): Boolean {
        return goodsId > 0
    }

    /**
     * Only the first chosen path is used as the cover.
     */
    override fun onImageChosen(paths: List<String>, list: List<LocalMedia>) {
        super.onImageChosen(paths, list)
        setCover(paths[0])
    }

    private fun closeProgress() {
        dismissProgressDialog()
    }

    /**
     * Each text change writes straight into the row's item at `adapterPosition`, so `allData`
     * always holds what was typed and `inputCheck` reads it from there.
     */
    inner class ListViewHolder(parent: ViewGroup) :
        MyRVAdapter.MyBaseViewHolder<GoodsSpecBean.ItemsBean>(parent, R.layout.item_rv_edit_dish) {

        private val specView = itemView.find<TextView>(R.id.tvSpec)

        private val priceEdit = itemView.find<EditText>(R.id.etPrice)

        private val countEdit = itemView.find<EditText>(R.id.etCount)

        init {
            // Binding connects `@OnClick(R.id.btnDelete)` below to this row's delete button.
            ButterKnife.bind(this, itemView)
            priceEdit.addTextChangedListener(object : SimpleTextChangedListener() {
                override fun afterTextChanged(s: Editable) {
                    listAdapter.getItem(adapterPosition).price = s.toString()
                }
            })
            countEdit.addTextChangedListener(object : SimpleTextChangedListener() {
                override fun afterTextChanged(s: Editable) {
                    listAdapter.getItem(adapterPosition).count = s.toString()
                }
            })
        }

        override fun setData(position: Int, data: GoodsSpecBean.ItemsBean) {
            specView.text = data.item
            // `setText` also fires the watchers, which write the same values back into the item.
            priceEdit.setText(data.price)
            countEdit.setText(data.count)
        }

        @OnClick(R.id.btnDelete)
        fun onClick(view: View) {
            if (view.id == R.id.btnDelete) {
                with(listAdapter) {
                    // After the last row is removed, `checkSpec` shows the single price and stock
                    // fields again.
                    removeAt(adapterPosition)
                    notifyDataSetChanged()
                }
                checkSpec()
            }
        }
    }

    /**
     * Spec rows and the single price and stock block are exclusive: any row hides the block.
     */
    private fun checkSpec() {
        if (listAdapter.count > 0) {
            llCommon.visibility = View.GONE
        } else {
            llCommon.visibility = View.VISIBLE
        }
    }

    /**
     * Used both for the server image URL and for a locally chosen file.
     */
    private fun setCover(path: String) {
        coverPath = path
        val size = dp2px(80f)
        ImageLoader.load(coverPath, ivCover, size, size, dp2px(8f))
        btnDeleteCover.visibility = View.VISIBLE
    }

    private fun setType(typeId: Int, typeName: String) {
        this.typeId = typeId
        tvType.text = typeName
    }

    // Goods Attribute List
    private val attributeList = ArrayList<GoodsAttributeChooseBean>()

    /**
     * Keeps a copy of the choices for the editor and for `commit`, and shows all values joined by
     * commas; attributes ["hot","mild"] and ["big"] display as "hot,mild,big".
     */
    private fun setAttribute(list: List<GoodsAttributeChooseBean>) {
        attributeList.run {
            clear()
            addAll(list)
        }
        var s = ""
        list.forEach { bean ->
            bean.attr_val.forEach { v ->
                s += (if (s.isEmpty()) "" else ",") + v
            }
        }
        tvAttribute.text = s
    }

    // price and stock, or the specs of the goods
    private val uploadParams = LinkedHashMap<String, String>()

    /**
     * Runs only after the cover upload, with the uploaded paths. It builds the attributes as a
     * JSON array of {"id","val"} objects and sends them with the fields and `uploadParams` stored
     * by `inputCheck`.
     */
    private fun commit(list: List<String>) {
        coverPath = list[0]

        val attributes = ArrayList<LinkedHashMap<String, Any>>()
        attributeList.forEach {
            val map = LinkedHashMap<String, Any>()
            map["id"] = it.attr_id
            map["val"] = it.attr_val
            attributes.add(map)
        }

        getApi().goodsEdit(
            goodsId,
            coverPath,
            goodsName,
            remark,
            warePrice,
            typeId,
            JSON.toJSONString(attributes),
            uploadParams
        )
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally { closeProgress() }
            .subscribe({
                toast("保存成功")
                // Returns the chosen category id to the calling screen.
                setResult(RESULT_OK, Intent().putExtra("typeId", typeId))
                finish()
            }, {
                // On failure the screen stays open with the input unchanged, so the user can save
                // again.
                it.printStackTrace()
                it.message?.let { msg -> toast(msg) }
            })
    }
}
