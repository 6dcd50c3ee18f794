/*
 * Renders a shop-management screen: a header with the withdrawable balance, today's income and
 * order count, an open/closed switch and business hours, above a four-column grid of eight menu
 * tiles. getData loads the header figures on lazy init, on pull-to-refresh and after a successful
 * return from the withdraw screen. loadInitInfo runs each time the fragment becomes visible and
 * stores an unread count that the message tile reads. Grid position indexes menuIcons and
 * menuTitles in parallel and also picks the click target. Changing the switch, the unread count or
 * the loaded data redraws the grid, because the printer and message tiles depend on them.
 */
package com.jallador.laidianshop.ui.main.fragment

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.audio.SpUtils
import app.helper.formatPrice
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import app.manager.BleManager
import com.jaeger.library.StatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.jallador.laidianshop.R
import com.jallador.laidianshop.ui.main.MainActivity
import com.jallador.laidianshop.ui.shop.account.SubAccountActivity
import com.jallador.laidianshop.ui.shop.event.EventMainActivity
import com.jallador.laidianshop.ui.shop.finance.FinanceActivity
import com.jallador.laidianshop.ui.shop.goods.GoodsManageActivity
import com.jallador.laidianshop.ui.shop.info.EditInfoActivity
import com.jallador.laidianshop.ui.shop.printer.PrinterHomeActivity
import com.jallador.laidianshop.ui.shop.rate.RateActivity
import com.jallador.laidianshop.ui.shop.statistics.StatisticsActivity
import kotlinx.android.synthetic.main.fragment_main_shop_manage.*
import module.base.BaseFragment
import module.bean.ShopDurationBean
import module.common.dialog.ChooseTimeRangeDialog
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.ui.MsgListActivity
import module.ui.withdraw.WithdrawActivity
import module.widget.MyRVAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import kotlin.math.min

/**
 * 首页→店铺管理
 */
class ShopManageFragment : BaseFragment() {

  /**
   * Assigned in initDataLazy; a change event that arrives before then throws on access, and the
   * catch in onMsgReceived swallows it.
   */
  private lateinit var listAdapter: MyRVAdapter<Any>
  /**
   * Built on the first tap of the hours row and reused for later taps.
   */
  private var timeRangeDialog: ChooseTimeRangeDialog? = null
  /**
   * Last business hours shown, passed to the dialog as its starting value; null until a first load
   * or selection.
   */
  private var selectedTimeRange: ShopDurationBean? = null

  /**
   * Withdrawable amount from the last successful getData, handed to WithdrawActivity as the
   * "balance" extra.
   */
  private var balance = 0.0

  override fun getContentViewId() = R.layout.fragment_main_shop_manage

  override fun useEventBus() = true

  override fun initDataLazy(view: View?, savedInstanceState: Bundle?) {
    super.initDataLazy(view, savedInstanceState)

    // Items are the menu titles, but setData reads icon and title by position rather than from the
    // item.
    listAdapter = object : MyRVAdapter<Any>() {
      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ListViewHolder(parent)
    }.apply {
      addAll(menuTitles)
    }
    rvList.apply {
      setHasFixedSize(true)
      isNestedScrollingEnabled = false
      // Four columns, so the eight tiles form two rows.
      layoutManager = GridLayoutManager(mContext, 4)
      adapter = listAdapter
    }

    swipe.apply {
      setOnRefreshListener {
        getData()
      }
      // Setting the spinner in code does not fire the refresh listener, so the first load is
      // started explicitly below.
      isRefreshing = true
    }
    getData()
  }

  override fun getData() {
    //商家中心
    getApi().shopCenter()
      .compose(ioScheduler())
      .compose(ErrorTransformer())
      .doFinally { swipe.isRefreshing = false }
      .subscribe({ data ->
        data?.let {
          // Kept in balance so the withdraw button can pass it on.
          it.can_withdrawal.let {
            this.balance = it
            tvBalance.text = it.formatPrice()
          }
          tvIncome.text = it.today_inpour_amount.formatPrice()
          tvCount.text = it.today_inpour_order.toString()
          // An in_business value of 1 means open; any other value shows closed.
          swStatus.isChecked = it.in_business == 1
          // Rebinds tiles so the printer tile reflects the new switch state.
          listAdapter.notifyDataSetChanged()
          showTimeRange(ShopDurationBean(it.business_start, it.business_end))
        }
      }, {
        // Failures are only logged; doFinally still stops the spinner.
        it.printStackTrace()
      })
  }

  override fun initStatusBar() {
    StatusBarUtil.setTransparentForImageViewInFragment(mContext, tvBalanceKey)
    StatusBarUtil.setLightMode(mContext)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Ignores cancelled returns, so only RESULT_OK reloads.
    if (resultCode != Activity.RESULT_OK) return
    when (requestCode) {
      // Request code 30 is the one used when launching WithdrawActivity, so a completed withdrawal
      // reloads the balance.
      30 -> getData()
    }
  }

  inner class ListViewHolder(parent: ViewGroup)
    : MyRVAdapter.MyBaseViewHolder<Any>(parent, R.layout.item_rv_main_shop_manage) {

    private val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
    private val tvFlagUnread: TextView = itemView.findViewById(R.id.tvFlagUnread)
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)

    /**
     * Positions follow the order of menuTitles and menuIcons.
     */
    override fun onItemClick(position: Int) {
      when (position) {
        0 -> requireActivity().startActivity<GoodsManageActivity>()
        1 -> requireActivity().startActivity<FinanceActivity>()
        2 -> requireActivity().startActivity<StatisticsActivity>()

        // Location permissions are requested before opening printer settings; both a denial and an
        // error show the same toast.
        3 -> {
          //打印
          //6.0 以上必须动态申请定位权限
          RxPermissions(this@ShopManageFragment).request(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
            .subscribe({ granted ->
              if (granted) {
                startActivity(Intent(requireActivity(), PrinterHomeActivity::class.java))
              } else toast("请先到手机设置中，允许示例应用使用定位权限")
            }, {
              toast("请先到手机设置中，允许示例应用使用定位权限")
            })
        }
        4 -> requireActivity().startActivity<RateActivity>()
        // The cast requires the host activity to be a MainActivity.
        5 -> (mContext as MainActivity).scan()
        6 -> requireActivity().startActivity<MsgListActivity>()
        7 -> requireActivity().startActivity<EventMainActivity>()
      }
    }

    override fun setData(position: Int, data: Any?) {
      ivIcon.setImageResource(menuIcons[position])
      tvTitle.text = menuTitles[position]
      tvTitle.setTextColor(getColorById(R.color.color_666666))
      // The printer tile turns red with a not-connected label only while the shop is open and
      // BleManager reports no connection.
      if (swStatus.isChecked && position == 3) {
        if (!BleManager.getInstance().isConnected()) {
          tvTitle.text = "打印机未连接"
          tvTitle.setTextColor(getColorById(R.color.color_ff0000))
        }
      }
      // Only the message tile shows a badge, using the count stored by loadInitInfo.
      if (position == 6) {
        val unreadCount = SpUtils.get("notify_unread", 0)
        if (unreadCount > 0) {
          tvFlagUnread.visibility = View.VISIBLE
          // Capped at 99, so 150 unread shows "99".
          tvFlagUnread.text = min(unreadCount, 99).toString()
        } else {
          tvFlagUnread.visibility = View.GONE
        }
      } else {
        // Reset on every bind because holders are reused across positions.
        tvFlagUnread.visibility = View.GONE
      }
    }
  }

  fun onClick(view: View) {
    when (view.id) {
      R.id.llShopInfo -> {
        //店铺资料
        requireActivity().startActivity<EditInfoActivity>()
      }
      // Sends the opposite of the current switch state (checked sends "0"), and toggles the switch
      // only after the server accepts, so a failed call leaves it unchanged.
      R.id.llStatus ->
        //店铺状态
        getApi().shopEdit(mapOf("in_business" to (if (swStatus.isChecked) 0 else 1).toString()))
          .compose(ioScheduler())
          .compose(ErrorTransformer())
          .compose(rxDialog(mContext))
          .subscribe({
            toast("操作成功")
            swStatus.toggle()
            listAdapter.notifyDataSetChanged()
          }, {
            it.printStackTrace()
          })

      R.id.llDuration -> {
        //营业时间
        if (timeRangeDialog == null) {
          timeRangeDialog = object : ChooseTimeRangeDialog(mContext) {
            override fun onTimeSelected(bean: ShopDurationBean) {
              // Times go out as minutes since midnight: 9:30 gives 570 and 22:00 gives 1320.
              getApi().shopEdit(mapOf("business_start" to (bean.startHour * 60 + bean.startMinute).toString(),
                  "business_end" to (bean.endHour * 60 + bean.endMinute).toString()))
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .compose(rxDialog(mContext))
                .subscribe({
                  toast("操作成功")
                  // The label and stored range change only after a successful save.
                  showTimeRange(bean)
                }, {
                  it.printStackTrace()
                })
            }
          }
        }
        timeRangeDialog?.apply {
          // Pre-fills the dialog with the last shown range, which may still be null.
          setDuration(selectedTimeRange)
          show()
        }

      }
      R.id.llSubAccount -> {
        //子账号管理
        requireActivity().startActivity<SubAccountActivity>()
      }
      R.id.btnWithdraw -> {
        //自主提现
        Intent(requireActivity(), WithdrawActivity::class.java).apply {
          putExtra("balance", balance)
          // Uses the request code that onActivityResult matches to refresh the balance.
          startActivityForResult(this, 30)
        }
      }
    }
  }

  /**
   * Delivered on the main thread because the handlers touch views and the adapter.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  override fun onMsgReceived(msg: String) {
    super.onMsgReceived(msg)
    when (msg) {
      "event_bus_msg_new" -> {
        // A new-message event refetches the unread count.
        loadInitInfo()
      }
      "event_bus_msg_change" -> {
        try {
          listAdapter.notifyDataSetChanged()
        } catch (ignore: Exception) {
        }
      }
    }
  }

  /**
   * Fetches the unread count, saves it, then posts the change event that this fragment's own
   * handler turns into a grid redraw.
   */
  private fun loadInitInfo() {
    getApi().initInfo()
      .compose(ioScheduler())
      .compose(ErrorTransformer())
      .subscribe({
        // The unread count feeds the 消息通知 badge, redrawn on the change event.
        SpUtils.put("notify_unread", it.shop_info.unread_info_num)
        EventBus.getDefault().post("event_bus_msg_change")
      }, { it.printStackTrace() })
  }

  /**
   * Refreshes the unread badge every time the fragment is shown again.
   */
  override fun onSupportVisible() {
    super.onSupportVisible()
    loadInitInfo()
  }

  /**
   * Also keeps the range so the hours dialog can start from it; the label text comes from
   * ShopDurationBean's toString.
   */
  private fun showTimeRange(range: ShopDurationBean) {
    selectedTimeRange = range
    tvDuration.text = range.toString()
  }

  companion object {
    /**
     * The order must match menuTitles and the positions handled in onItemClick and setData.
     */
    private val menuIcons = listOf(
        R.drawable.ic_shop_manage_dishes,
        R.drawable.ic_shop_manage_calc,
        R.drawable.ic_shop_manage_statistics,
        R.drawable.ic_shop_manage_printer,
        R.drawable.ic_shop_manage_rate,
        R.drawable.ic_shop_manage_scan,
        R.drawable.ic_shop_manage_msg,
        R.drawable.ic_shop_manage_event)

    private val menuTitles = listOf("商品管理", "商家结算", "店铺统计", "打印设置", "留言评价", "自取码", "消息通知", "活动管理")
  }


}
