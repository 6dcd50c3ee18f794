/*
 * Edits the shop's business image list in a four-column grid, starting from a JSON string array
 * passed in the intent extra "list". The adapter holds the real image paths first, then at most
 * one empty-string placeholder that shows the add icon. imageCount tracks how many real entries
 * come before the placeholder, and refreshPlaceholder restores that layout after every add or
 * delete. On commit, the first imageCount entries go to UploadFileManager. The resulting URLs are
 * posted as JSON under "business_images", and on success the activity finishes, returning them
 * under "list".
 */
package com.jallador.laidianshop.ui.shop.info

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.DensityUtils
import app.audio.image.ImageLoader
import app.helper.ErrorToastConsumer
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.showChooseImageDialog
import app.helper.toast
import app.helper.viewLargeImage
import com.alibaba.fastjson.JSON
import com.luck.picture.lib.entity.LocalMedia
import com.jallador.laidianshop.R
import module.base.BaseActivity
import module.net.UploadFileManager
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter

/**店铺工商档案*/
class EditShopFilesActivity : BaseActivity() {

    private val span = 4//一行显示多少列

    private val imageGap = dp2px(12F)//图片间距

    private val imageRadius = dp2px(8F)//图片圆角

    /**
     * Side length of a square grid cell, computed in initData.
     */
    private var itemLength = 0//索引图片长度

    private var imageLength = 0//索引图片边长

    private var imageCount = 0//当前图片数量

    private lateinit var listAdapter: MyRVAdapter<String>

    override fun getContentViewId() = R.layout.activity_edit_shop_files

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("上传食品安全档案")
        val lineW = DensityUtils.getScreenWidth(mContext) - getDimensionById(R.dimen.list_padding) -
                dp2px(8f)
        // Integer split of the row into span cells with span - 1 gaps, e.g. lineW 1000, gap 36:
        // (1000 - 108) / 4 = 223.
        itemLength = (lineW - imageGap * (span - 1)) / span
        imageLength = itemLength - dp2px(8f)
        val adapter = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
                return ImageViewHolder(parent)
            }
        }
        // StringListTypeRef keeps the List<String> element type, so fastjson parses the extra as a
        // list of strings.
        adapter.addAll(JSON.parseObject(intent.getStringExtra("list"), StringListTypeRef()))
        // Taken before refreshPlaceholder runs, so the count covers only real images.
        imageCount = adapter.count
        listAdapter = adapter
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.setHasFixedSize(true)
        rvList.setNestedScrollingEnabled(false)
        rvList.addItemDecoration(LinearItemDecoration().lineWidth(imageGap))
        rvList.layoutManager = GridLayoutManager(mContext, span)
        rvList.adapter = listAdapter
        refreshPlaceholder()
    }

    fun onClick(view: View) {
        if (view.id == R.id.btnCommit) {
            showProgressDialog("数据提交中...")
            val urlList = ArrayList<String>()
            // Stops at imageCount, so a trailing placeholder is never uploaded.
            for (i in 0 until imageCount) {
                urlList.add(listAdapter.getItem(i))
            }
            // submitImages receives the uploaded URL list; closeUploadDialog is handed over so the
            // manager can dismiss the progress dialog.
            UploadFileManager.get().upload(
                    urlList,
                    ::submitImages,
                    ::closeUploadDialog
            )
        }
    }

    /**
     * Drops a trailing placeholder once the list has more than two entries, and appends one when
     * fewer than two entries are all real, e.g. [a, b, ""] becomes [a, b] and [b] becomes [b, ""].
     */
    private fun refreshPlaceholder() {
        //最后一个占位图如果不合适立马删除
        if (listAdapter.count > 2) {
            val last = listAdapter.getItem(listAdapter.count - 1)
            if (last.isEmpty()) {
                listAdapter.removeAt(listAdapter.count - 1)
            }
        }
        //一张占位图
        if (listAdapter.count < 2 && listAdapter.count == imageCount) {
            listAdapter.add("")
        }
        listAdapter.notifyDataSetChanged()
    }

    override fun onImageChosen(paths: List<String>, list: List<LocalMedia>) {
        super.onImageChosen(paths, list)
        paths.forEach {
            // Inserts at count - 1, just before the placeholder, so with [a, ""] a new b gives [a,
            // b, ""].
            listAdapter.add(listAdapter.count - 1, it)
        }
        imageCount += paths.size
        refreshPlaceholder()
    }

    inner class ImageViewHolder(parent: ViewGroup?) :
            MyRVAdapter.MyBaseViewHolder<String>(parent, R.layout.item_rv_common_image) {

        private val ivImage = itemView.findViewById<ImageView>(R.id.ivImage)
        private val btnDelete = itemView.findViewById<ImageView>(R.id.btnDelete)

        init {
            val params = itemView.layoutParams
            // Forces square cells of the computed side.
            params.width = itemLength
            params.height = itemLength

            btnDelete.setOnClickListener {
                // Only real images show this button, so the placeholder is never removed here.
                listAdapter.removeAt(adapterPosition)
                imageCount -= 1//图片数量
                refreshPlaceholder()
            }
        }

        override fun setData(position: Int, data: String?) {
            // An empty string marks the placeholder.
            if (TextUtils.isEmpty(data)) {
                btnDelete.visibility = View.GONE
                ivImage.setImageResource(R.drawable.ic_add_image)
            } else {
                btnDelete.visibility = View.VISIBLE
                ImageLoader.load(data, ivImage, imageLength, imageLength, imageRadius)
            }
        }

        override fun onItemClick(position: Int) {
            if (TextUtils.isEmpty(listAdapter.getItem(position))) {//点击的为占位图
                this@EditShopFilesActivity.showChooseImageDialog(mContext, { chooseImageCamera() }, {
                    // Limits gallery picks to fill the remaining slots up to two, e.g. one image
                    // allows one more.
                    chooseImageGallery(2 - imageCount)
                })
            } else {//点击的为实际图片
                // Real images precede the placeholder, so this subList excludes it and keeps
                // positions aligned.
                val urlList = listAdapter.allData.subList(0, imageCount)
                this@EditShopFilesActivity.viewLargeImage(urlList, position)
            }
        }
    }

    private fun closeUploadDialog() {
        dismissProgressDialog()
    }

    private fun submitImages(urls: List<String>) {
        val map = LinkedHashMap<String, String>()
        // Serialized as a JSON array string, the same format initData reads from "list".
        val images = JSON.toJSONString(urls)
        map["business_images"] = images
        getApi().shopEdit(map)
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .doFinally(::closeUploadDialog)
                .subscribe({
                    toast("提交成功")
                    setResult(RESULT_OK, Intent().putExtra("list", JSON.toJSONString(urls)))
                    finish()
                }, ErrorToastConsumer)
    }
}
