/*
 * Binds one order record into a list-row card: a header with time and status, customer details, a
 * foldable goods list, a rider block, a price breakdown and the action buttons. setData stores the
 * record in mData, and the click handler, ticket printing and takeOrder all read it later, so taps
 * before the first bind do nothing. Take and ready taps call the server and post
 * "event_bus_order_take" on success; a successful take also prints a ticket if the Bluetooth
 * printer is connected. Fold state, scanning and calling go through open methods, which subclasses
 * override.
 */
package com.jallador.laidianshop.ui.main.holder

import android.Manifest
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.ColorUtils
import app.audio.SpUtils
import app.audio.SpannableUtils
import app.audio.TimeUtils
import app.audio.ViewUtils
import app.helper.AddressFormatter
import app.helper.PriceFormatter
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.sp2px
import app.manager.BleManager
import app.manager.PrintTicketManager
import butterknife.ButterKnife
import butterknife.OnClick
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.tbruyelle.rxpermissions2.RxPermissions
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.shop.printer.PrinterHomeActivity
import module.bean.OrderBean
import module.bean.OrderGoodsBean
import module.common.dialog.InputDialog
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.ui.LocationInMapActivity
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.dialog.DialogUtil
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * Open so subclasses can supply fold state, scanning and dialing; the row layout is item_rv_order.
 */
open class OrderViewHolder(parent: ViewGroup?) : BaseViewHolder<OrderBean>(parent, R.layout.item_rv_order) {

    /**
     * Every view state that one order can change is set again on each call, so a recycled row
     * never keeps the visibility or text of the order it showed before.
     */
    override fun setData(data: OrderBean) {
        mData = data

        val takeType = data.order_info.take_type
        val isCourierDelivery = isCourier(data)
        // cook_status 0 counts as not yet taken: the button step below offers Cancel and Take only
        // in that case.
        val isReady = data.order_info.cook_status != 0
        val orderStatus = data.order_info.status

        // 标头
        tvOrderNo.text = "#" + data.order_info.serial_number
        // Finished orders (status 2 or 3) show finish_at and cancelled ones (10) show cancel_at;
        // otherwise the take type picks a label around take_at. Times are in seconds, so they are
        // multiplied by 1000 for milliseconds.
        tvTakeType.text = when {
            orderStatus == 2 || orderStatus == 3 -> {
                TimeUtils.format("yyyy/MM/dd HH:mm", 1000L * data.order_info.finish_at)
            }
            orderStatus == 10 -> {
                TimeUtils.format("yyyy/MM/dd HH:mm", 1000L * data.order_info.cancel_at)
            }
            takeType == 1 -> {
                "骑手配送(%s前送达)".format(TimeUtils.format("HH:mm", 1000L * data.order_info.take_at))
            }
            takeType == 2 -> {
                "用户自取(约%s取货)".format(TimeUtils.format("HH:mm", 1000L * data.order_info.take_at))
            }
            takeType == 3 -> {
                "到店就餐(约%s到达)".format(TimeUtils.format("HH:mm", 1000L * data.order_info.take_at))
            }
            else -> {
                "扫码点餐"
            }
        }
        // The text colour is set as a side effect inside each branch. Take types other than 1 get
        // an empty status while the order is open.
        tvStatus.text = when {
            orderStatus == 2 || orderStatus == 3 -> {
                tvStatus.textColor = ColorUtils.getColor(tvStatus.context, R.color.color_999999)
                "已完成"
            }
            orderStatus == 10 -> {
                tvStatus.textColor = Color.parseColor("#FF7474")
                "已取消"
            }
            takeType == 1 -> {
                tvStatus.textColor = ColorUtils.getColor(tvStatus.context, R.color.color_999999)
                // Shows "骑手未接单" only once the order is taken, is a delivery and has no rider order
                // yet (rider_order_id 0 or less); otherwise the status is blank.
                if (isReady && isCourierDelivery && data.order_info.rider_order_id <= 0) riderStatusTexts[0] else ""
            }
            else -> {
                ""
            }
        }

        // 个人信息
        tvCustomerName.text = when (takeType) {
            // Delivery and pickup show the full name with an honorific; dine-in adds the table;
            // any other type shows only the table.
            1, 2 -> {
                getName(data, true)
            }
            3 -> {
                "${getName(data, true)} (${data.order_info.desk_serial} 桌)"
            }
            else -> {
                data.order_info.desk_serial + " 桌"
            }
        }
        // Map button, phone and address appear only for rider delivery, but their text is still
        // filled for every order.
        btnLocationCustomer.isVisible = isCourierDelivery
        tvCustomerMobile.isVisible = isCourierDelivery
        tvCustomerMobile.text = getPhone(data)
        tvCustomerAddress.isVisible = isCourierDelivery
        tvCustomerAddress.text = AddressFormatter.format(data.order_address)
        tvRemark.text = data.order_info.note
        // TextUtils.isEmpty treats null and "" alike, so a missing note hides both the label and
        // the value.
        tvRemarkKey.isVisible = !TextUtils.isEmpty(data.order_info.note)
        tvRemark.isVisible = !TextUtils.isEmpty(data.order_info.note)

        // 商品展开折叠
        goodsFoldStatus(data.order_info.id)

        // 商品列表
        listAdapter.clear()
        // The goods list is replaced, not appended to, on each bind.
        listAdapter.addAll(data.order_goods)
        listAdapter.notifyDataSetChanged()

        // 骑手
        groupCourier.isVisible = data.order_info.rider_order_id > 0
        tvCourierName.text = data.rider_info.name
        // rider_order_status values 0 to 3 map to riderStatusTexts; 4 or higher gives an empty
        // string.
        tvCourierStatus.text = if (data.rider_info.rider_order_status < riderStatusTexts.size) {
            riderStatusTexts[data.rider_info.rider_order_status]
        } else {
            ""
        }

        // 金额
        setShow(data.order_info.customer_num > 0, tvPeopleCountKey, tvPeopleCount,
            "${data.order_info.customer_num}人")
        // Package cost shows for delivery and pickup (1–2), delivery cost only for 1, and meal
        // cost for types 3–4.
        setShow(takeType in 1..2, tvWarePriceKey, tvWarePrice,
            setMoney(data.order_balance.package_cost))
        tvGoodsPrice.text = setMoney(data.order_balance.goods_cost)
        setShow(takeType == 1, tvCourierPriceKey, tvCourierPrice,
            setMoney(data.order_balance.delivery_cost))
        setShow(takeType in 3..4, tvPeopleCountPriceKey, tvPeopleCountPrice,
            setMoney(data.order_balance.meal_cost))
        // With any deduction, the struck-through original price is total_deduct plus total_price.
        // For example, 30.0 paid with 5.0 off shows 35.0 crossed out.
        if (data.order_balance.total_deduct > 0) {
            tvDiscountKey.isVisible = true
            tvDiscount.isVisible = true
            tvOriginAmount.isVisible = true
            PriceFormatter.formatYuan(data.order_balance.total_deduct.plus(data.order_info.total_price)).let {
                SpannableString(it).apply {
                    SpannableUtils.setStrike(this, this.toString())
                    tvOriginAmount.text = this
                }
            }
            // The label source is picked in this order: first activity, then first coupon, then
            // cash coupon, then platform discount, then a generic discount.
            if (!data.deduct?.activity.isNullOrEmpty()) {
                data.deduct.activity[0].let {
                    tvDiscountKey.text = it.type_name
                    tvDiscount.text = setDiscount("-" + PriceFormatter.formatYuan(data.order_balance.activity_deduct))
                }
            } else if (!data.deduct?.coupon.isNullOrEmpty())
            {
                data.deduct.coupon[0].let {
                    // The label uses the coupon's own threshold and face value, but the amount
                    // shown is coupon_deduct from the balance.
                    tvDiscountKey.text = "满${PriceFormatter.formatPrice(it.min_amount)}减" +
                            "${PriceFormatter.formatPrice(it.denomination)}优惠券"
                    tvDiscount.text = setDiscount("-" + PriceFormatter.formatYuan(data.order_balance.coupon_deduct))
                }
            } else if (!data.deduct?.cash_coupon.isNullOrEmpty())
            {
                tvDiscountKey.text = "代金券"
                tvDiscount.text = setDiscount("-" + PriceFormatter.formatYuan(data.order_balance.cash_coupon_deduct))
            } else {
                // A platform discount is used only when discount_deduct is positive; otherwise the
                // whole total_deduct is shown under a plain "折扣" label.
                if (data.order_balance.discount_deduct > 0) {
                    tvDiscountKey.text = "平台折扣"
                    tvDiscount.text =
                        setDiscount("-" + PriceFormatter.formatYuan(data.order_balance.discount_deduct))
                } else {
                    tvDiscountKey.text = "折扣"
                    tvDiscount.text =
                        setDiscount("-" + PriceFormatter.formatYuan(data.order_balance.total_deduct))
                }
            }
        } else {
            tvDiscountKey.isVisible = false
            tvDiscount.isVisible = false
            tvOriginAmount.isVisible = false
        }
        // Cancelled orders still show total_price paid, but the shop's income line is forced to
        // 0.0.
        tvAmountTip.text = if(orderStatus == 10) "(已取消)" else "(已支付)"
        tvAmount.text = setMoney(data.order_info.total_price)
        tvAmountTotal.text = setMoney(if(orderStatus == 10) 0.0 else data.order_balance.shop_amount)

        // 按钮
        llButtons.isVisible = true
        // All buttons are hidden first, so each branch below only turns on what it needs.
        btnCancel.isVisible = false
        btnTake.isVisible = false
        btnPrint.isVisible = false
        btnReady.isVisible = false
        btnScan.isVisible = false
        // Closed orders hide the whole bar. Untaken orders get Cancel and Take. Cook state 1 gets
        // Cancel, Print and Ready. State 2 gets Print, plus Scan for non-delivery orders. Any
        // other state hides the bar.
        when {
            orderStatus == 2 || orderStatus == 3 || orderStatus == 10 -> {
                llButtons.isVisible = false
            }
            !isReady -> {
                btnCancel.isVisible = true
                btnTake.isVisible = true
            }
            else -> {
                when (data.order_info.cook_status) {
                    1 -> {
                        btnCancel.isVisible = true
                        btnPrint.isVisible = true
                        btnReady.isVisible = true
                    }
                    2 -> {
                        btnPrint.isVisible = true
                        if (!isCourierDelivery) {
                            btnScan.isVisible = true
                        }
                    }
                    else -> {
                        llButtons.isVisible = false
                    }
                }
            }
        }
    }

    /**
     * The value is written only when the row is shown; hidden rows keep stale text, which is never
     * seen.
     */
    private fun setShow(show: Boolean, tvKey: TextView, tvValue: TextView, value: CharSequence) {
        if(show) {
            tvKey.visibility = View.VISIBLE
            tvValue.visibility = View.VISIBLE
            tvValue.text = value
        } else {
            tvKey.visibility = View.GONE
            tvValue.visibility = View.GONE
        }
    }

    /**
     * Formats through formatYuan, then passes the result to SpannableUtils.money with an 11sp
     * size.
     */
    private fun setMoney(money: Double): SpannableString =
        SpannableUtils.money(PriceFormatter.formatYuan(money), sp2px(11f))

    /**
     * Delivery orders use the mobile on the delivery address; other orders use the account mobile.
     */
    private fun getPhone(data: OrderBean) = if (data.order_info.take_type == 1) {
        data.order_address.mobile
    } else {
        data.user_info.mobile
    }

    /**
     * For delivery, this uses the address contact, either in full or only the first character,
     * plus 先生 when sex is 1 and 女士 otherwise. Other types use the account nickname with no
     * honorific.
     */
    private fun getName(
        data: OrderBean,
        fullName: Boolean = false): String {
        val isCourierDelivery = isCourier(data)
        val name = if (isCourierDelivery) {
            if (fullName) data.order_address.contacter
            else data.order_address.contacter.substring(0, 1)
        } else {
            data.user_info.nickname
        }
        return name + if (isCourierDelivery) {
            if (data.order_address.sex == 1) "先生" else "女士"
        } else {
            ""
        }
    }

    /**
     * Prints only when BleManager reports a connection. Otherwise it prompts to connect, but only
     * if showConnect is true; the automatic print after taking passes false and stays silent.
     */
    private fun print(showConnect: Boolean) {
        if(BleManager.getInstance().isConnected()) {
            mData?.let { bean ->
                val isCourierDelivery = isCourier(bean)
                // 预约时间
                val takeTypeTexts = listOf("送达时间", "取货时间", "就餐时间")
                // The label index is take_type minus one; take type 4 (scan to order) shares the
                // dine-in label of take type 3.
                val bookTime = takeTypeTexts[minOf(bean.order_info.take_type, 3) - 1] +
                        TimeUtils.format("HH:mm", 1000L * bean.order_info.take_at)
                // 用户地址
                val customerAddress = if (isCourierDelivery) {
                    // The address goes on the ticket only for rider delivery.
                    AddressFormatter.format(bean.order_address)
                } else {
                    ""
                }

                // Fees are formatted with Double.toString plus "元", so 3.0 prints as "3.0元",
                // unlike the formatYuan text on screen. The shop name comes from the "shop_name"
                // preference and defaults to "".
                PrintTicketManager.getInstance().printTicket(
                    serialNumber = bean.order_info.serial_number,
                    shopName = SpUtils.get("shop_name", ""),
                    takeType = bean.order_info.take_type,
                    deskId = bean.order_info.desk_serial,
                    bookTime = bookTime,
                    createTime = bean.order_info.created_at,
                    orderNumber = bean.order_info.order_sn,
                    userMessage = bean.order_info.note,
                    goods = bean.order_goods,
                    // 费用
                    wareFee = bean.order_balance.package_cost.toString() + "元",
                    deliveryFee = bean.order_balance.delivery_cost.toString() + "元",
                    reserveFee = bean.order_balance.meal_cost.toString() + "元",
                    customerNumber = bean.order_info.customer_num,
                    totalFee = bean.order_info.total_price.toString() + "元",
                    // 客户地址
                    customerAddress = customerAddress,
                    // 收货人
                    userName = getName(bean),
                    // 联系方式
                    userPhone = getPhone(bean).let {
                        // Keeps the first three characters, inserts four asterisks and keeps
                        // everything from index 7. An 11-digit number therefore keeps its first
                        // three and last four digits.
                        it.substring(0, 3) + "****" + it.substring(7)
                    },
                    callback = { success ->
                        if (!success) {
                            // Only failures show a dialog; a successful print gives no feedback.
                            DialogUtil.showMsgDialog(context, "打印失败，请检查打印纸是否用完或" +
                                    "打印机是否正常工作", null, "好的", DismissDialogListener)
                        }
                    }
                )
            }
        } else if (showConnect) {
            DialogUtil.showMsgDialog(context, "打印机未连接，无法打印票据，是否立即连接？",
                "暂不连接", "立即连接",
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // The code treats which == 1 as the choice to connect; any other button just
                    // closes the dialog.
                    if(which == 1) {
                        // Assumes the row's context is a FragmentActivity; any other context makes
                        // this cast throw.
                        val activity = context as FragmentActivity
                        // Location permission is requested before opening PrinterHomeActivity,
                        // because Android requires it for Bluetooth device scanning.
                        RxPermissions(activity)
                            .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe({
                                // RxPermissions emits true only when every requested permission is
                                // granted; denying either one leads to the settings hint.
                                if (it) {
                                    activity.startActivity<PrinterHomeActivity>()
                                } else {
                                    DialogUtil.showMsgDialog(activity, "请在设置中打开位置服务",
                                        null, "好的", DismissDialogListener)
                                }
                            }, {
                                // Permission errors are only logged.
                                it.printStackTrace()
                            })
                    }
                })
        }
    }

    /**
     * The table number is sent only when it is non-empty. The request runs on the io scheduler,
     * errors pass through ErrorTransformer, and a "接单中..." dialog shows while it is pending.
     * Failures have an empty handler, so nothing is reported or retried.
     */
    internal fun takeOrder(id: Int, desk_serial: String?) {
        val map = mutableMapOf<String, String>()
        // The emptiness check also rules out null, which is what the !! on the next line relies
        // on.
        if (!TextUtils.isEmpty(desk_serial)) {
            map["desk_serial"] = desk_serial!!
        }
        getApi().orderTake(id, map)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .compose(rxDialog(context, "接单中..."))
            .subscribe({
                // Other screens can refresh on this event; the same string is posted after marking
                // food ready.
                EventBus.getDefault().post("event_bus_order_take")
                // A ticket is printed automatically once the take succeeds, with the table number
                // just set. No connect prompt is shown if the printer is absent.
                if (!TextUtils.isEmpty(desk_serial)) mData?.order_info?.desk_serial = desk_serial
                // desk_serial is patched into mData before printing, so the ticket carries the
                // newly set table number.
                print(false)
            }, {
            })
    }

    /**
     * Take type 1 is rider delivery; every other check for delivery in this class goes through
     * here or compares to 1 directly.
     */
    private fun isCourier(data: OrderBean): Boolean = data.order_info.take_type == 1

    /**
     * By default every order is folded. A subclass can keep real state keyed by order id.
     */
    open fun isFold(id: Int) = true

    /**
     * Does nothing by default, so tapping the fold control leaves the list folded unless a
     * subclass overrides both methods.
     */
    open fun toggleFold(id: Int) {}

    /**
     * Called from the Scan button; does nothing unless overridden.
     */
    open fun scan() {}

    /**
     * Receives the customer or rider phone number; does nothing unless overridden.
     */
    open fun call(phone: String) {}

    @OnClick(R.id.btnCallCourier, R.id.btnCallCustomer, R.id.btnCancel, R.id.btnLocationCourier,
        R.id.btnLocationCustomer, R.id.btnPrint, R.id.btnReady, R.id.btnScan, R.id.btnTake, R.id.tvFold)
    /**
     * Wired by ButterKnife.bind in init. All branches are skipped while mData is still null.
     */
    fun onClick(view: View) {
        mData?.let { bean ->
            val id = bean.order_info.id
            when(view.id) {
                R.id.btnCallCustomer -> {
                    call(getPhone(bean))
                }
                R.id.btnCallCourier -> {
                    call(bean.rider_info.mobile)
                }
                R.id.btnLocationCustomer -> {
                    // The customer pin pairs the account nickname and avatar with the delivery
                    // address coordinates.
                    context.startActivity<LocationInMapActivity>(
                        "nickname" to bean.user_info.nickname,
                        "avatar" to bean.user_info.avatar,
                        "lat" to bean.order_address.lat,
                        "lng" to bean.order_address.lon
                    )
                }
                R.id.btnLocationCourier -> {
                    // The rider pin passes the fixed string "avatar_courier" as its avatar.
                    context.startActivity<LocationInMapActivity>(
                        "nickname" to bean.rider_info.name,
                        "avatar" to "avatar_courier",
                        "lat" to bean.rider_info.lat,
                        "lng" to bean.rider_info.lon
                    )
                }
                R.id.tvFold -> {
                    // The toggle runs first so goodsFoldStatus reads the new state.
                    toggleFold(id)
                    goodsFoldStatus(id)
                }
                R.id.btnCancel -> {
                    DialogUtil.showMsgDialog(context, "确定要取消订单吗？",
                        "我再想想", "取消订单", CancelOrderListener(id, this, view))
                }
                R.id.btnTake -> {
                    // Dine-in orders need a table number before the take request. The input dialog
                    // cannot be dismissed by touching outside it. Other types take the order at
                    // once with no table.
                    if(bean.order_info.take_type == 3) {
                        val inputDialog = InputDialog(context)
                        inputDialog.setTitle("请为顾客设置桌号")
                        inputDialog.canceledOnTouchOutside(false)
                        inputDialog.setOnClickListener(
                            TableNumberConfirmListener(inputDialog, id, this, view)
                        )
                        inputDialog.show()
                    } else {
                        takeOrder(id, null)
                    }
                }
                R.id.btnPrint -> {
                    print(true)
                }
                R.id.btnScan -> {
                    scan()
                }
                R.id.btnReady -> {
                    // Marks the food ready. It uses the same scheduler, error and progress-dialog
                    // chain as takeOrder, and it also ignores failures.
                    getApi().orderCooked(id)
                        .compose(ioScheduler())
                        .compose(ErrorTransformer())
                        .compose(rxDialog(context, "提交中..."))
                        .subscribe({
                            EventBus.getDefault().post("event_bus_order_take")
                        }, {
                        })
                }
                else -> {}
            }
        }
    }

    /**
     * Folded means a down arrow, the text "查看" and the goods hidden; unfolded means an up arrow,
     * "收起" and the goods shown.
     */
    private fun goodsFoldStatus(id: Int) {
        val isFold = isFold(id)
        ViewUtils.setDrawableTop(
            tvFold,
            ColorUtils.getDrawable(
                tvFold.context,
                if (isFold) R.drawable.ic_arrow_down_primary else R.drawable.ic_arrow_up_primary
            )
        )
        tvFold.text = if (isFold) "查看" else "收起"
        rlGoods.isVisible = !isFold
    }

    /**
     * Views are looked up once when the holder is built; property initializers run in source
     * order, so these exist before init uses rvList.
     */
    private val tvOrderNo: TextView = itemView.find(R.id.tv_serial)
    private val tvTakeType: TextView = itemView.find(R.id.tv_time)
    private val tvStatus: TextView = itemView.find(R.id.tvStatus)
    private val tvCustomerName: TextView = itemView.find(R.id.tvCustomerName)
    private val btnLocationCustomer: View = itemView.find(R.id.btnLocationCustomer)
    private val tvCustomerMobile: TextView = itemView.find(R.id.tvCustomerMobile)
    private val tvCustomerAddress: TextView = itemView.find(R.id.tvCustomerAddress)
    private val tvRemarkKey: TextView = itemView.find(R.id.tvRemarkKey)
    /**
     * This id comes from the com.xiaoqs.basic R class; the goods row reuses the same id for its
     * spec text.
     */
    private val tvRemark: TextView = itemView.find(com.xiaoqs.basic.R.id.tvRemark)
    private val tvFold: TextView = itemView.find(R.id.tvFold)
    private val rlGoods: View = itemView.find(R.id.rlGoods)
    private val rvList: RecyclerView = itemView.find(R.id.rv_list)
    private val groupCourier: Group = itemView.find(R.id.groupCourier)
    private val tvCourierName: TextView = itemView.find(R.id.tvCourierName)
    private val tvCourierStatus: TextView = itemView.find(R.id.tvCourierStatus)
    private val tvPeopleCountKey: TextView = itemView.find(R.id.tvPeopleCountKey)
    private val tvPeopleCount: TextView = itemView.find(R.id.tvPeopleCount)
    private val tvWarePriceKey: TextView = itemView.find(R.id.tvWarePriceKey)
    private val tvWarePrice: TextView = itemView.find(R.id.tvWarePrice)
    private val tvGoodsPriceKey: TextView = itemView.find(R.id.tvGoodsPriceKey)
    private val tvGoodsPrice: TextView = itemView.find(R.id.tvGoodsPrice)
    private val tvCourierPriceKey: TextView = itemView.find(R.id.tvCourierPriceKey)
    private val tvCourierPrice: TextView = itemView.find(R.id.tvCourierPrice)
    private val tvPeopleCountPriceKey: TextView = itemView.find(R.id.tvPeopleCountPriceKey)
    private val tvPeopleCountPrice: TextView = itemView.find(R.id.tvPeopleCountPrice)
    private val tvDiscountKey: TextView = itemView.find(R.id.tvDiscountKey)
    private val tvDiscount: TextView = itemView.find(R.id.tvDiscount)
    private val tvAmountTip: TextView = itemView.find(R.id.tvAmountTip)
    private val tvOriginAmount: TextView = itemView.find(R.id.tvOriginAmount)
    private val tvAmount: TextView = itemView.find(R.id.tvAmount)
    private val tvAmountTotal: TextView = itemView.find(R.id.tvAmountTotal)
    private val llButtons: View = itemView.find(R.id.llButtons)
    private val btnCancel: TextView = itemView.find(R.id.btnCancel)
    private val btnTake: View = itemView.find(R.id.btnTake)
    private val btnPrint: TextView = itemView.find(R.id.btnPrint)
    private val btnReady: TextView = itemView.find(R.id.btnReady)
    private val btnScan: TextView = itemView.find(R.id.btnScan)

    /**
     * Written by setData and read by the click, print and take paths; takeOrder also updates its
     * desk_serial.
     */
    private var mData: OrderBean? = null

    /**
     * Each order row owns its own adapter for the nested goods list.
     */
    private val listAdapter = object : MyRVAdapter<OrderGoodsBean>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
            return ListViewHolder(parent)
        }
    }

    init {
        ButterKnife.bind(this, itemView)
        rvList.setHasFixedSize(true)
        rvList.isNestedScrollingEnabled = false
        rvList.addItemDecoration(
            LinearItemDecoration(ColorUtils.getColor(rvList.context, R.color.divider_default))
                .lineWidth(dp2px(1f))
                .paddingHorizontal(
                    ColorUtils.getDimenPx(rvList.context, R.dimen.list_padding))
        )
        rvList.layoutManager = LinearLayoutManager(rvList.context)
        rvList.adapter = listAdapter
    }

    /**
     * Inner class, so each goods row can reach the enclosing holder.
     */
    inner class ListViewHolder(group: ViewGroup?)
        : MyRVAdapter.MyBaseViewHolder<OrderGoodsBean>(
        group,
        R.layout.item_rv_order_goods_server) {
        private val tvGoodsTitle: TextView = itemView.find(R.id.tvGoodsTitle)
        private val tvGoodsSpec: TextView = itemView.find(com.xiaoqs.basic.R.id.tvRemark)
        private val tvGoodsNum: TextView = itemView.find(R.id.tvGoodsNum)
        private val tvItemPrice: TextView = itemView.find(R.id.tvPrice)

        /**
         * The spec line joins spec and attribute values and hides when the result is empty. A
         * quantity above 1 is highlighted in a different colour. The row price is unit price times
         * quantity, so 12.5 × 2 shows formatYuan(25.0).
         */
        override fun setData(position: Int, data: OrderGoodsBean) {
            tvGoodsTitle.text = data.snap_goods_info.title
            PriceFormatter.joinAttributes(data.goods_spec_val, data.attr_val).let {
                tvGoodsSpec.text = it
                tvGoodsSpec.isVisible = !TextUtils.isEmpty(it)
            }
            tvGoodsNum.textColor = ColorUtils.getColor(tvGoodsNum.context,
                if(data.num > 1) R.color.color_ff8400 else R.color.text_default)
            tvGoodsNum.text = "x${data.num}"
            tvItemPrice.text = SpannableUtils.money(
                PriceFormatter.formatYuan(data.price * data.num), sp2px(11f))
        }
    }

    // 优惠金额前两位字符使用小号字体
    private fun setDiscount(text: String): SpannableString = SpannableString(text).apply {
        // Every caller passes text that begins with "-", so the minus sign and the first character
        // of the formatted amount get the smaller size.
        SpannableUtils.setSize(this, 0, 2, sp2px(11f))
    }

    companion object {
        /**
         * Indexed by rider_order_status 0–3; index 0 also fills the header status for taken
         * delivery orders that have no rider yet.
         */
        private val riderStatusTexts = listOf("骑手未接单", "骑手已接单", "骑手配送中", "骑手已送达")
    }
}
