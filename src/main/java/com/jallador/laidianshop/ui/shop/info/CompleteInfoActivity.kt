/*
 * Collects a shop's details in a form, checks them, uploads the chosen pictures and submits a shop
 * application. initData sizes the cover and sets up two picture grids, each ending in an empty
 * "add" slot. onClick opens the pickers for area, location, run type and shop type, and their
 * results come back through onActivityResult into the fields. Picked pictures arrive in
 * onImageChosen and go to the cover, image grid or file grid according to imageType, which is set
 * just before each chooser opens. On commit, inputCheck fills and checks the fields, then cover,
 * images and files are uploaded in that order, and submitShopApply reads the returned list back by
 * the same counts.
 */
package com.jallador.laidianshop.ui.shop.info

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.DensityUtils
import app.audio.image.ImageLoader
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.showChooseImageDialog
import app.helper.showPermissionDialog
import app.helper.toast
import app.helper.viewLargeImage
import com.alibaba.fastjson.JSON
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.jallador.laidianshop.R
import module.base.BaseActivity
import module.bean.ShopDurationBean
import module.common.dialog.ChooseTimeRangeDialog
import module.net.UploadFileManager
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.ui.ChooseAddressOnMapActivity
import module.ui.ChooseCityActivity
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.SimpleTextChangedListener
import org.jetbrains.anko.startActivityForResult

class CompleteInfoActivity : BaseActivity() {

    companion object {

    }

    private var shopName = ""
    private var phone = ""
    private var address = ""
    /**
     * Zero means no area has been picked yet; inputCheck rejects any value at or below zero.
     */
    private var areaId = 0
    /**
     * A latitude of exactly 0.0 is taken as "no location marked" by inputCheck; lng is not
     * checked.
     */
    private var lat = .0
    private var lng = .0
    private var timeRangeDialog: ChooseTimeRangeDialog? = null
    private var timeRange: ShopDurationBean? = null
    /**
     * Side of one square grid cell in pixels, set in initData; coverSize is 8dp smaller and is
     * also the load size for grid pictures.
     */
    private var imageSize = 0
    private var coverSize = 0
    private lateinit var mListAdapter: MyRVAdapter<String>
    /**
     * Number of real picture paths in mListAdapter; the adapter may hold one more item, the
     * trailing empty add slot.
     */
    private var imageCount = 0
    private lateinit var mListAdapterFiles: MyRVAdapter<String>
    private var fileCount = 0
    private var coverPath = ""
    private var remark = ""
    /**
     * The id and name lists are parallel and are replaced as a whole when ChooseShopTypeActivity
     * returns.
     */
    private var idShopTypeList = arrayListOf<Int>()
    private var nameShopTypeList = arrayListOf<String>()
    private var idRunTypeList = arrayListOf<Int>()
    private var nameRunTypeList = arrayListOf<String>()

    private val spanCount = 4
    private val imageGap = dp2px(12f)
    private val imageRadius = dp2px(8f)

    override fun initData(bundle: Bundle?) {
        setTitle("店铺信息")

        // Example at 3x density, with a 1080px screen, list_padding 48px, 8dp = 24px and a 36px
        // gap: 1080 - 48 - 24 - 36*3 = 900, so imageSize = 225 and coverSize = 201.
        val size = (DensityUtils.getScreenWidth(mContext) - getDimensionById(R.dimen.list_padding) - dp2px(8f)) - imageGap * (spanCount - 1)
        imageSize = size / spanCount
        coverSize = imageSize - dp2px(8f)
        findViewById<ImageView>(R.id.ivCover)
            .apply {
                layoutParams.height = coverSize
                layoutParams.width = coverSize
            }

        // Items are local paths, and an empty string marks the add slot, which setData draws as a
        // placeholder.
        mListAdapter = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
                return ImageViewHolder(parent, ImageType.IMAGE)
            }
        }

        findViewById<RecyclerView>(R.id.rvList)
            .apply {
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                addItemDecoration(
                    LinearItemDecoration().lineWidth(imageGap)
                )
                layoutManager = GridLayoutManager(mContext, spanCount)
                adapter = mListAdapter
            }
        // On the empty adapter, count 0 equals imageCount 0, so this adds the first add slot.
        refreshImageList()

        mListAdapterFiles = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
                return ImageViewHolder(parent, ImageType.FILES)
            }
        }

        findViewById<RecyclerView>(R.id.rvListFiles)
            .apply {
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                addItemDecoration(
                    LinearItemDecoration().lineWidth(imageGap)
                )
                layoutManager = GridLayoutManager(mContext, spanCount)
                adapter = mListAdapterFiles
            }
        refreshFileList()

        refreshRemarkCount()
        findViewById<EditText>(R.id.etRemark)
            .apply {
                // The 150 limit matches the counter text built in refreshRemarkCount.
                filters = arrayOf(InputFilter.LengthFilter(150))
                addTextChangedListener(object : SimpleTextChangedListener() {
                    override fun afterTextChanged(editable: Editable?) {
                        refreshRemarkCount()
                    }
                })
            }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_complete_shop_info
    }

    /**
     * Checks fields in a fixed order, so only the first problem is shown. It also stores shopName,
     * phone, address and remark, which submitShopApply later sends, so it must run before
     * submitting. Run type and files are not required, but at least one shop type and one image
     * are.
     */
    override fun inputCheck(): Boolean {
        shopName = findViewById<EditText>(R.id.etName).text.toString().trim()
        if (shopName.isEmpty()) {
            toast("请输入店铺名")
            return false
        }

        phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        if (phone.isEmpty()) {
            toast("请输入负责人联系电话")
            return false
        }

        if (areaId <= 0) {
            toast("请选择区域")
            return false
        }

        if (lat == .0) {
            toast("请标记店铺地址")
            return false
        }

        address = findViewById<EditText>(R.id.etAddress).text.toString().trim()
        if (address.isEmpty()) {
            toast("请输入店铺地址")
            return false
        }

        if (timeRange == null) {
            toast("请选择营业时间")
            return false
        }

        if (idShopTypeList.isEmpty()) {
            toast("请选择店铺类型")
            return false
        }

        if (coverPath.isEmpty()) {
            toast("请选择门脸图")
            return false
        }

        if (imageCount == 0) {
            toast("请至少选择一张店内环境图")
            return false
        }

        remark = findViewById<EditText>(R.id.etRemark).text.toString().trim()
        if (remark.isEmpty()) {
            toast("请输入店铺介绍")
            return false
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results leave every field unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                50 -> {
                    // Throws if a picker returns RESULT_OK without an intent.
                    data!!
                    // The current value is the default, so a missing extra keeps the previous
                    // area.
                    areaId = data.getIntExtra("key_id", areaId)
                    findViewById<TextView>(R.id.tvArea).text = data.getStringExtra("city")
                }
                30 -> {
                    data!!
                    lat = data.getDoubleExtra("lat", lat)
                    lng = data.getDoubleExtra("lng", lng)
                    findViewById<TextView>(R.id.tvLocation).text = data.getStringExtra("location")
                }
                41 -> {
                    // A missing list keeps the previous selection rather than clearing it.
                    data?.getIntegerArrayListExtra("idList")?.let {
                        idRunTypeList = it
                    }
                    data?.getStringArrayListExtra("nameList")?.let {
                        nameRunTypeList = it
                    }

                    // Joins names with commas, so ["A", "B"] becomes "A,B", and an empty list
                    // gives an empty label.
                    var names = ""
                    nameRunTypeList.forEach {
                        names += (if (names.isEmpty()) "" else ",") + it
                    }
                    findViewById<TextView>(R.id.tvRunType).text = names
                }
                40 -> {
                    data?.getIntegerArrayListExtra("idList")?.let {
                        idShopTypeList = it
                    }
                    data?.getStringArrayListExtra("nameList")?.let {
                        nameShopTypeList = it
                    }

                    var names = ""
                    nameShopTypeList.forEach {
                        names += (if (names.isEmpty()) "" else ",") + it
                    }
                    findViewById<TextView>(R.id.tvShopType).text = names
                }
            }
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.llArea -> startActivityForResult<ChooseCityActivity>(50)
            // Run type uses request 41 with type 1, and shop type uses 40 with type 0. The current
            // id and name lists are passed along.
            R.id.llRunType -> startActivityForResult<ChooseShopTypeActivity>(41, "type" to 1, "idList" to idRunTypeList, "nameList" to nameRunTypeList)
            R.id.llShopType -> startActivityForResult<ChooseShopTypeActivity>(40, "type" to 0, "idList" to idShopTypeList, "nameList" to nameShopTypeList)
            R.id.llDuration -> {
                // The dialog is built once and reused, and each time it opens it is seeded with
                // the last chosen range, which may be null.
                if (timeRangeDialog == null) {
                    timeRangeDialog = object : ChooseTimeRangeDialog(mContext) {
                        override fun onTimeSelected(bean: ShopDurationBean) {
                            timeRange = bean
                            findViewById<TextView>(R.id.tvDuration).text = bean.toString()
                        }
                    }
                }
                timeRangeDialog?.apply {
                    setDuration(timeRange)
                    this.show()
                }
            }
            R.id.llLocation -> {
                val permissions = listOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)

                // The subscriber gets true only if both location permissions are granted. Errors
                // from the request are ignored by the empty handler.
                RxPermissions(this)
                    .request(*permissions.toTypedArray())
                    .subscribe({
                        if (it) {
                            startActivityForResult<ChooseAddressOnMapActivity>(30, "title" to "选择店铺地址")
                        } else {
                            showPermissionDialog(this, "该功能要“定位”权限才能使用，如您已选择不再提示，则需要自行到系统对应的权限页面开启权限")
                        }
                    }, {

                    })
            }
            R.id.ivCover -> {
                // Setting imageType first tells onImageChosen to treat the next result as the
                // cover.
                imageType = ImageType.COVER
                if (coverPath.isEmpty()) {
                    showChooseImageDialog(mContext, { chooseImageCamera() }, { chooseImageGallery(1) })
                } else {
                    viewLargeImage(listOf(coverPath), 0)
                }
            }
            // Restores the placeholder, so the next cover tap opens the chooser again. INVISIBLE
            // keeps the button's layout space.
            R.id.btnDeleteCover -> {
                coverPath = ""
                findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.ic_add_image)
                findViewById<ImageView>(R.id.btnDeleteCover).visibility = View.INVISIBLE
            }
            R.id.btnCommit -> {
                if (!inputCheck()) return
                showProgressDialog("数据提交中...")

                // The upload order is fixed: the cover at index 0, then imageCount images, then
                // fileCount files. getItem over the counts skips the trailing empty slot. For
                // example, 3 images and 1 file give 5 paths, with images at 1..3 and the file at
                // 4.
                UploadFileManager.get()
                    .upload(arrayListOf<String>().apply {
                        add(coverPath)
                        repeat(imageCount) {
                            add(mListAdapter.getItem(it))
                        }
                        repeat(fileCount) {
                            add(mListAdapterFiles.getItem(it))
                        }
                    }, { submitShopApply(it) }, { dismissProgress() })
            }
        }
    }

    /**
     * Shared between the cover click and ImageViewHolder.onItemClick, and read in onImageChosen to
     * route the result.
     */
    private var imageType = ImageType.COVER

    override fun onImageChosen(paths: List<String>, list: List<LocalMedia>) {
        super.onImageChosen(paths, list)
        when (imageType) {
            ImageType.COVER -> {
                // Only the first path is used for the cover, since the gallery is asked for one
                // picture.
                coverPath = paths[0]
                findViewById<ImageView>(R.id.ivCover).apply {
                    ImageLoader.load(coverPath, this, coverSize, coverSize, imageRadius)
                }
                findViewById<ImageView>(R.id.btnDeleteCover).visibility = View.VISIBLE
            }
            ImageType.IMAGE -> {
                paths.forEach {
                    // Inserts before the last item, which is the add slot. For example, ["a", ""]
                    // becomes ["a", "new", ""]. If this reaches 9 images, refreshImageList then
                    // drops the trailing slot.
                    mListAdapter.add(mListAdapter.count - 1, it)
                }
                imageCount += paths.size
                refreshImageList()
            }
            ImageType.FILES -> {
                paths.forEach {
                    mListAdapterFiles.add(mListAdapterFiles.count - 1, it)
                }
                fileCount += paths.size
                refreshFileList()
            }
        }
    }

    private fun dismissProgress() {
        dismissProgressDialog()
    }

    // Keeps an empty trailing item as the "add" slot while fewer than 2 files are chosen
    private fun refreshFileList() {
        // Example with 2 files: [f1, f2, ""] has count 3, so the slot is removed. Deleting one
        // file leaves [f1], with count 1 equal to fileCount, so the slot is added back.
        if (mListAdapterFiles.count > 2) {
            mListAdapterFiles.removeAt(mListAdapterFiles.count - 1)
        }
        // Requiring count == fileCount adds a slot only when none is already present.
        if (mListAdapterFiles.count < 2 && mListAdapterFiles.count == fileCount) {
            mListAdapterFiles.add("")
        }
        mListAdapterFiles.notifyDataSetChanged()
    }

    private fun refreshRemarkCount() {
        // Shows the current length, for example "（12/150）" for twelve characters.
        findViewById<TextView>(R.id.tvRemarkCount).text = "（${findViewById<EditText>(R.id.etRemark).text.toString().length}/150）"
    }

    // Keeps an empty trailing item as the "add" slot while fewer than 9 images are chosen
    private fun refreshImageList() {
        // With 9 images plus the slot the count is 10, so the trailing empty item is dropped.
        if (mListAdapter.count > 9) {
            mListAdapter.removeAt(mListAdapter.count - 1)
        }
        if (mListAdapter.count < 9 && mListAdapter.count == imageCount) {
            mListAdapter.add("")
        }
        mListAdapter.notifyDataSetChanged()
    }

    /**
     * Relies on the uploaded list keeping the order built in onClick: cover, images, then files.
     * coverPath is overwritten with the uploaded value at index 0.
     */
    private fun submitShopApply(list: List<String>) {
        coverPath = list[0]
        val imageList = list.subList(1, 1 + imageCount)
        // subList ends are exclusive. With imageCount 3 and fileCount 1, images are 1..3 and files
        // are 4..4.
        val fileList = list.subList(1 + imageCount, 1 + imageCount + fileCount)

        // Hours become minutes of the day, so 9:30 to 21:00 is sent as 570 and 1260. Only the
        // first shop type id is sent, while run type ids and the image and file lists go as JSON
        // arrays.
        getApi()
            .shopApply(
                shopName, phone,
                lat, lng, address,
                timeRange!!.startHour * 60 + timeRange!!.startMinute,
                timeRange!!.endHour * 60 + timeRange!!.endMinute,
                idShopTypeList[0], JSON.toJSONString(idRunTypeList),
                coverPath, JSON.toJSONString(imageList), JSON.toJSONString(fileList),
                remark, areaId
            )
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally { dismissProgress() }
            .subscribe({
                toast("提交成功")
                // Tells the caller the application went through before closing.
                setResult(RESULT_OK)
                finish()
            }, {
                it.printStackTrace()
                // A toast is shown only when the error has a message.
                it.message?.let { toast(it) }
            })
    }

    /**
     * Cell used by both grids; type decides which adapter and counter its clicks change. Each cell
     * is made a square of imageSize.
     */
    inner class ImageViewHolder(group: ViewGroup?, private val type: ImageType) : MyRVAdapter.MyBaseViewHolder<String>(group, R.layout.item_rv_common_image) {
        private val imageView = itemView.findViewById<ImageView>(R.id.ivImage)
        private val deleteButton = itemView.findViewById<ImageView>(R.id.btnDelete)

        init {
            itemView.layoutParams.width = imageSize
            itemView.layoutParams.height = imageSize

            // Removes the item and lowers the counter, then refresh restores the add slot. For
            // example, deleting one of 9 images leaves 8 items and imageCount 8, so an empty slot
            // is appended.
            deleteButton.setOnClickListener {
                if (type == ImageType.IMAGE) {
                    mListAdapter.removeAt(adapterPosition)
                    imageCount--
                    refreshImageList()
                } else {
                    mListAdapterFiles.removeAt(adapterPosition)
                    fileCount--
                    refreshFileList()
                }
            }
        }

        override fun onItemClick(position: Int) {
            // Records which grid opened the chooser, so onImageChosen adds the result there.
            imageType = type
            when (type) {
                ImageType.IMAGE -> {
                    if (TextUtils.isEmpty(mListAdapter.getItem(position))) {
                        // The gallery limit is what remains of 9, so with 6 images chosen up to 3
                        // more can be picked.
                        this@CompleteInfoActivity.showChooseImageDialog(mContext, { chooseImageCamera() }, { chooseImageGallery(9 - imageCount) })
                    } else {
                        // subList(0, imageCount) leaves the empty slot out of the preview.
                        this@CompleteInfoActivity.viewLargeImage(mListAdapter.allData.subList(0, imageCount), position)
                    }
                }
                ImageType.FILES -> {
                    if (TextUtils.isEmpty(mListAdapterFiles.getItem(position))) {
                        // Files are capped at 2, so with one file chosen the gallery allows one
                        // more.
                        this@CompleteInfoActivity.showChooseImageDialog(mContext, { chooseImageCamera() }, { chooseImageGallery(2 - fileCount) })
                    } else {
                        this@CompleteInfoActivity.viewLargeImage(mListAdapterFiles.allData.subList(0, fileCount), position)
                    }
                }
                // No holder is built with COVER, so nothing happens here.
                ImageType.COVER -> {

                }
            }
        }

        override fun setData(position: Int, data: String?) {
            // An empty path draws the add placeholder with no delete button; any other path loads
            // the picture and shows delete.
            if (TextUtils.isEmpty(data)) {
                deleteButton.visibility = View.GONE
                imageView.setImageResource(R.drawable.ic_add_image)
            } else {
                deleteButton.visibility = View.VISIBLE
                ImageLoader.load(data, imageView, coverSize, coverSize, imageRadius)
            }
        }
    }

    /**
     * Tells onImageChosen where a picked picture belongs: the cover, the image grid or the file
     * grid.
     */
    enum class ImageType {
        COVER, IMAGE, FILES
    }

}
