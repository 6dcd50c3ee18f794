/*
 * Loads the shop's profile from the server, shows each field, and lets the owner change one field
 * at a time. Numeric and phone fields are edited in an InputDialog and saved with a single-key
 * shopEdit call. List fields, files and the remark are edited in other activities, whose results
 * come back to onActivityResult by request code. getData fills the shared state (shopBean, cover,
 * filesList and the id and name lists), and the edit handlers later overwrite that state once the
 * server accepts a change. getData runs from initData, from pull-to-refresh, and again after the
 * file list is edited.
 */
package com.jallador.laidianshop.ui.shop.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.View

import com.alibaba.fastjson.JSON
import com.jallador.laidianshop.R

import app.helper.PriceFormatter
import app.helper.ioScheduler
import app.helper.toast
import app.helper.viewLargeImage
import app.helper.rxDialog

import app.audio.image.ImageLoader
import app.audio.PhoneUtils

import kotlinx.android.synthetic.main.activity_edit_info.*

import module.base.BaseActivity
import module.bean.ShopBean
import module.bean.ShopTypeBean
import module.common.dialog.InputDialog
import module.net.getApi
import module.net.exception.ErrorTransformer

import org.jetbrains.anko.startActivityForResult

import kotlin.concurrent.thread
import kotlin.math.roundToInt

class EditInfoActivity : BaseActivity() {
    /**
     * Profile from the last successful load. Only cook_time is written back locally after an edit,
     * and it seeds the preparation-time dialog; it stays null until the first load succeeds.
     */
    private var shopBean: ShopBean? = null
    /**
     * Avatar URL shown in ivCover and opened full size on click; it is empty until the first load.
     */
    private var cover = ""
    /**
     * Business image list from the profile, passed as a JSON string to EditShopFilesActivity.
     */
    private val filesList = mutableListOf<String>()
    /**
     * The run-type ids and names are parallel lists handed to the chooser together; names come
     * from the server's joined string, not from a lookup by id.
     */
    private var idRunTypeList = arrayListOf<Int>()  //已选的id
    private var nameRunTypeList = arrayListOf<String>() //已选的name
    /**
     * The take-type names are always rebuilt from these ids by updateTakeType, using
     * availableTakeTypeList.
     */
    private var idTakeTypeList = arrayListOf<Int>()  //已选的id
    private var nameTakeTypeList = arrayListOf<String>() //已选的name
    /**
     * Every take type the server offers. It is used to turn ids into names and is sent to the
     * chooser as JSON, so it must be filled before updateTakeType runs.
     */
    private val availableTakeTypeList = mutableListOf<ShopTypeBean>()

    /**
     * Fetches the profile and refreshes every field; doFinally closes the progress dialog and the
     * refresh spinner on both success and error.
     */
    override fun getData() {
        showProgressDialog("数据加载中...")
        getApi().shopInfo()
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally {
                dismissProgressDialog()
                swipe.isRefreshing = false
            }
            .subscribe(
                {
                    shopBean = it
                    cover = it.avatar

                    ImageLoader.load(cover, ivCover)
                    updateFiles(it.business_images)
                    tvName.text = it.name
                    tvPhone.text = it.contact_phone
                    tvAddress.text = it.address
                    tvRemark.text = it.description
                    tvShopType.text = it.shop_kind_str
                    idRunTypeList.clear()
                    idRunTypeList.addAll(it.goods_cat_ids)
                    nameRunTypeList.clear()
                    // The server joins names with "、", for example "A、B" becomes ["A","B"], and
                    // updateRunTypeText shows that as "A,B".
                    nameRunTypeList.addAll(it.goods_cat_ids_str.split("、"))
                    updateRunTypeText()
                    // Filled before updateTakeType below, because its id-to-name lookup reads this
                    // list.
                    availableTakeTypeList.clear()
                    availableTakeTypeList.addAll(it.available_take_types)
                    // Each take_types entry is converted with toInt so it can be matched against
                    // ShopTypeBean ids.
                    val ids = arrayListOf<Int>()
                    for (takeType in it.take_types){
                        ids.add(takeType.toInt())
                    }
                    updateTakeType(ids)

                    tvPeopleCountPrice.text = PriceFormatter.formatPrice(it.meal_fee)
                    // Rounded to the nearest whole number for display, for example 12.5 shows as
                    // "13".
                    tvStartPrice.text = it.start_price.roundToInt().toString()
                    // cook_time is stored as minutes times 60, and integer division floors it, so
                    // 150 shows as "2分钟".
                    tvPrepareTime.text = "${it.cook_time / 60}分钟"
                },
                {
                    it.printStackTrace()
                    it.message?.let { message -> toast(message) }
                })
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("店铺信息")

        getData()
        // getData also opens a progress dialog, and the spinner is switched off in its doFinally.
        swipe.isRefreshing = true
        swipe.setOnRefreshListener { getData() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed child activities leave everything unchanged.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            42 -> {
                // A missing extra becomes an empty list, which is still sent, as "[]".
                val idList = data?.getIntegerArrayListExtra("idList") ?: arrayListOf()

                //修改服务器信息
                getApi().shopEdit(
                    mutableMapOf(
                        "take_types" to JSON.toJSONString(idList)
                    )
                )
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(mContext))
                    .subscribe(
                        {
                            toast("修改成功")
                            // The display changes only after the server accepts the edit; names
                            // are looked up again from availableTakeTypeList.
                            updateTakeType(idList)
                        },
                        {
                            it.printStackTrace()
                            it.message?.let { message -> toast(message) }
                        })
            }
            41 -> {
                val idList = data?.getIntegerArrayListExtra("idList") ?: arrayListOf()

                //修改服务器信息
                getApi().shopEdit(
                    mutableMapOf(
                        "goods_cat_ids" to JSON.toJSONString(idList)
                    )
                )
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(mContext))
                    .subscribe(
                        {
                            toast("修改成功")
                            // The lists are replaced with the returned ones. If "nameList" is
                            // absent, the old names stay while the ids change.
                            idRunTypeList = idList
                            data?.getStringArrayListExtra("nameList")?.let { nameList -> nameRunTypeList = nameList }
                            updateRunTypeText()
                        },
                        {
                            it.printStackTrace()
                            it.message?.let { message -> toast(message) }
                        })
            }
            50 -> {
                //文件修改了
                getData()
            }
            30 -> {
                //备注修改了
                val input = data!!.getStringExtra("input")
                tvRemark.text = input
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_edit_info
    }

    /**
     * Dispatches taps by view id. Dialog edits save on confirm, and list, file and remark edits
     * open a child activity with a request code handled in onActivityResult.
     */
    fun onClick(view: View) {
        when (view.id) {
            //查看封面大图
            R.id.ivCover -> {
                viewLargeImage(listOf(cover), 0)
            }
            //相关资料
            R.id.llFiles -> {
                // Request code 50 leads to the reload branch in onActivityResult.
                startActivityForResult<EditShopFilesActivity>(
                    50,
                    "list" to JSON.toJSONString(filesList)
                )
            }
            //修改配餐时间
            R.id.llPrepareTime -> {
                val dialog = InputDialog(mContext)
                dialog.etInput.inputType = InputType.TYPE_CLASS_NUMBER
                dialog.etInput.hint = "不输入则为默认时间"
                dialog.setTitle("配餐时间(单位：分钟)")
                // which 0 dismisses the dialog. Any value other than 1 stops there, and 1
                // validates the input and submits it.
                dialog.setOnClickListener { innerDialog, which ->
                    if (which == 0) innerDialog.dismiss()
                    if (which != 1) return@setOnClickListener
                    // An empty field becomes "0", which saves a cook time of zero. toInt throws
                    // for non-digits or overflow, and that case shows a toast and keeps the dialog
                    // open.
                    val input = dialog.etInput.text.toString().trim().ifEmpty { "0" }
                    var number:Int
                    try {
                        number = input.toInt()
                    } catch (e: Exception) {
                        toast("请输入格式正确的数字")
                        return@setOnClickListener
                    }
                    // Minutes are sent multiplied by 60, for example 15 is sent as "900".
                    getApi().shopEdit(
                        mutableMapOf(
                            "cook_time" to "${number * 60}"
                        )
                    )
                        .compose(ioScheduler())
                        .compose(ErrorTransformer())
                        .compose(rxDialog(mContext))
                        .subscribe(
                            {
                                innerDialog.dismiss()
                                toast("修改成功")
                                tvPrepareTime.text = "${input}分钟"
                                // Keeps the cached value in step, so the next prefill below shows
                                // the new minutes.
                                shopBean?.cook_time = number * 60
                            },
                            {
                                it.printStackTrace()
                                it.message?.let { message -> toast(message) }
                            }
                        )
                }
                dialog.show()
                // The prefill runs 200 ms after show on a background thread, only once a profile
                // is loaded; any exception there is ignored.
                val bean = shopBean
                if (bean != null) {
                    thread {
                        try {
                            Thread.sleep(200)
                            dialog.setInput("${bean.cook_time / 60}")
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            //修改服务类型
            R.id.llTakeType -> {
                //修改就是让用户重新选择
                startActivityForResult<ChooseShopTypeActivity>(
                    42,
                    "type" to 2,
                    "idList" to idTakeTypeList,
                    "nameList" to nameTakeTypeList,
                    "list" to JSON.toJSONString(availableTakeTypeList)
                )
            }
            //修改人均
            R.id.llPeopleCount -> {
                val dialog = InputDialog(mContext)
                // Decimals are allowed here, unlike the other numeric dialogs.
                dialog.etInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                dialog.etInput.hint = "不输入则为0"
                dialog.setTitle("餐位费设置")
                dialog.setOnClickListener { innerDialog, which ->
                    if (which == 0) innerDialog.dismiss()
                    if (which != 1) return@setOnClickListener
                    var input = dialog.etInput.text.toString().trim()
                    // An empty field is submitted as "0.00".
                    if (TextUtils.isEmpty(input)) input = "0.00"
                    try {
                        // toFloat only checks the format. The trimmed text itself is sent and
                        // shown, so "5" is not reformatted by PriceFormatter.
                        input.toFloat()
                    } catch (e: Exception) {
                        toast("请输入格式正确的数字")
                        return@setOnClickListener
                    }
                    getApi().shopEdit(
                        mutableMapOf(
                            "meal_fee" to input
                        )
                    )
                        .compose(ioScheduler())
                        .compose(ErrorTransformer())
                        .compose(rxDialog(mContext))
                        .subscribe(
                            {
                                innerDialog.dismiss()
                                toast("修改成功")
                                tvPeopleCountPrice.text = input
                            },
                            {
                                it.printStackTrace()
                                it.message?.let { message -> toast(message) }
                            }
                        )
                }
                dialog.show()
                thread {
                    try {
                        Thread.sleep(200)
                        // Prefills from the label, which after a load holds PriceFormatter's
                        // output.
                        dialog.setInput(tvPeopleCountPrice.text.toString())
                    } catch (e: Exception) {
                    }
                }
            }
            //修改起送价
            R.id.llStartPrice -> {
                val dialog = InputDialog(mContext)
                dialog.etInput.inputType = InputType.TYPE_CLASS_NUMBER
                dialog.etInput.hint = "不输入则为0"
                // The keys are limited to 0-9, so no sign or point can be typed; toInt still
                // rejects overflow such as "99999999999".
                dialog.etInput.keyListener = DigitsKeyListener.getInstance("0123456789")
                dialog.setTitle("起送价格")
                dialog.setOnClickListener { innerDialog, which ->
                    if (which == 0) innerDialog.dismiss()
                    if (which != 1) return@setOnClickListener
                    var input = dialog.etInput.text.toString().trim()
                    if (TextUtils.isEmpty(input)) input = "0"
                    try {
                        input.toInt()
                    } catch (e: Exception) {
                        toast("请输入格式正确的数字")
                        return@setOnClickListener
                    }
                    getApi().shopEdit(
                        mutableMapOf(
                            "start_price" to input
                        )
                    )
                        .compose(ioScheduler())
                        .compose(ErrorTransformer())
                        .compose(rxDialog(mContext))
                        .subscribe(
                            {
                                innerDialog.dismiss()
                                toast("修改成功")
                                // The label shows the submitted text, such as "0" when the field
                                // was left empty.
                                tvStartPrice.text = input
                            },
                            {
                                it.printStackTrace()
                                it.message?.let { message -> toast(message) }
                            }
                        )
                }
                dialog.show()
                thread {
                    try {
                        Thread.sleep(200)
                        dialog.setInput(tvStartPrice.text.toString())
                    } catch (e: Exception) {
                    }
                }
            }
            //修改经营属性
            R.id.llRunType -> {
                //修改就是让用户重新选择
                startActivityForResult<ChooseShopTypeActivity>(
                    41,
                    "type" to 1,
                    "idList" to idRunTypeList,
                    "nameList" to nameRunTypeList
                )
            }
            R.id.llPhone -> {
                //电话
                val dialog = InputDialog(mContext)
                dialog.etInput.inputType = InputType.TYPE_CLASS_PHONE
                dialog.setTitle("修改电话号码")
                dialog.setOnClickListener { innerDialog, which ->
                    if (which == 0) innerDialog.dismiss()
                    if (which != 1) return@setOnClickListener
                    val input = dialog.etInput.text.toString().trim()
                    // Unlike the numeric fields, an empty phone number is rejected instead of
                    // getting a default.
                    if (TextUtils.isEmpty(input)) {
                        toast("请输入电话号码")
                        return@setOnClickListener
                    }
                    // Input that PhoneUtils.isPhoneNumber rejects is not sent, and the dialog
                    // stays open.
                    if (!PhoneUtils.isPhoneNumber(input)) {
                        toast("请输入格式正确的电话号码")
                        return@setOnClickListener
                    }
                    getApi().shopEdit(
                        mutableMapOf(
                            "contact_phone" to input
                        )
                    )
                        .compose(ioScheduler())
                        .compose(ErrorTransformer())
                        .compose(rxDialog(mContext))
                        .subscribe(
                            {
                                innerDialog.dismiss()
                                toast("修改成功")
                                tvPhone.text = input
                            },
                            {
                                it.printStackTrace()
                                it.message?.let { message -> toast(message) }
                            }
                        )
                }
                dialog.show()
                thread {
                    try {
                        Thread.sleep(200)
                        dialog.setInput(tvPhone.text.toString())
                    } catch (e: Exception) {
                    }
                }
            }

            //店铺简介
            R.id.llRemark -> {
                // Passes the current remark text; the edited text comes back through request code
                // 30.
                startActivityForResult<EditShopRemarkActivity>(
                    30,
                    "input" to tvRemark.text.toString()
                )
            }
        }
    }

    //刷新经营属性的显示文字
    private fun updateRunTypeText() {
        // Joins names with commas and no leading comma: ["A","B"] gives "A,B", and an empty list
        // gives "".
        var msg = ""
        for (s in nameRunTypeList) msg += (if (msg.isEmpty()) "" else ",") + s
        tvRunType.text = msg
    }

    //刷新服务类型文字
    private fun updateTakeType(idList: ArrayList<Int>) {
        // Keeps the given list itself as the current selection, then rebuilds the names from it.
        idTakeTypeList = idList
        nameTakeTypeList.clear()
        //找到id对于的文字
        for (id in idTakeTypeList) {
            for (bean in availableTakeTypeList) {
                if (id == bean.id) {
                    nameTakeTypeList.add(bean.name)
                    break
                }
            }
        }
        var msg = ""
        for (s in nameTakeTypeList) msg += (if (msg.isEmpty()) "" else ",") + s
        tvTakeType.text = msg
    }

    //刷新相关资料
    private fun updateFiles(list: List<String>) {
        filesList.clear()
        filesList.addAll(list)
        // Shows only whether any files exist, not how many.
        tvFiles.text = if (filesList.isEmpty()) "未上传" else "已上传"
    }
}
