/*
 * Shows a shop's settlement screen: a summary of withdrawable balance, total income and order
 * count, plus one month's income list grouped by day. getData loads the summary, takes the year
 * and month from first_inpour as the lower bound for the month picker, then calls setTime with the
 * month being shown. setTime updates the year and month labels and calls loadFinanceList.
 * loadFinanceList flattens each day into a type 0 header row followed by type 1 detail rows, which
 * the adapter shows with TitleViewHolder and ListViewHolder. Picking a month in the dialog calls
 * setTime again, and a RESULT_OK result for request 30 reloads the same month.
 */
package com.jallador.laidianshop.ui.shop.finance

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.audio.relativeSize
import app.audio.setImage
import app.helper.ErrorToastConsumer
import app.helper.PriceFormatter
import app.helper.TimeOptions
import app.helper.ioScheduler
import app.helper.px2dp
import app.helper.rxDialog

import com.jaeger.library.StatusBarUtil
import com.jallador.laidianshop.R

import io.reactivex.functions.Consumer

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_finance.*

import module.base.BaseActivity
import module.bean.ShopFinanceListBean
import module.common.dialog.ChooseYearMonthDialog
import module.common.viewholder.ItemType
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.ui.withdraw.WithdrawListActivity
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.MyRVAdapter.MyBaseViewHolder

import org.jetbrains.anko.startActivity

class FinanceActivity : BaseActivity() {

	/**
	 * Fallback lower bound for the month picker; it stays in use when the response has no
	 * first_inpour.
	 */
	private var startYear = 2019
	private var startMonth = 9

	private var currentYear = Calendar.getInstance().get(Calendar.YEAR)
	/**
	 * Calendar.MONTH counts from zero, so adding 1 gives 1 to 12; March is stored as 2 and becomes
	 * 3.
	 */
	private var currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

	/**
	 * endYear and endMonth name the month that is listed. They start at today and change only in
	 * setTime.
	 */
	private var endYear = currentYear
	private var endMonth = currentMonth

	private lateinit var listAdapter: MyRVAdapter<ItemType>

	override fun getData() {
		getApi().finance()
			.compose(ioScheduler())
			.compose(ErrorTransformer())
			.compose(rxDialog(mContext))
			.subscribe({ bean ->
				if (bean == null) return@subscribe

				bean.first_inpour?.let {
					startYear = it.year
					startMonth = it.month
				}
				bean.total_info?.let {
					tvBalance.text = PriceFormatter.formatPrice(it.can_withdrawal)
					tvTotalIncome.text = PriceFormatter.formatPrice(it.total_income)
					tvOrderCount.text = it.total_order.toString()
				}
				// Runs after startYear and startMonth are updated, so the list request comes only
				// after the summary has arrived.
				setTime(endYear, endMonth)
			}, ErrorToastConsumer)
	}

	override fun initData(savedInstanceState: Bundle?) {
		setTitle("商家结算")

		listAdapter = object : MyRVAdapter<ItemType>() {
			override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<ItemType> {
				// A viewType of 0 gets the day header holder; any other value gets the detail row
				// holder.
				return if (viewType == 0) {
					TitleViewHolder(parent);
				} else {
					ListViewHolder(parent)
				}
			}
		}

		rvList.apply {
			addItemDecoration(object : LinearItemDecoration(getColorById(R.color.divider_default)) {
				// No divider above or below a day header row
				override fun isDraw(position: Int): Boolean {
					try {
						// Skips the divider on a header row and on the row just above a header.
						if (listAdapter.getItem(position).type == 0) {
							return false
						}
						// On the last row, position + 1 has no item. Any exception from getItem is
						// swallowed and the code falls through to return true.
						if (listAdapter.getItem(position + 1).type == 0) {
							return false
						}
					} catch (e: Exception) {
					}

					return true
				}
			}.paddingHorizontal(getDimensionById(R.dimen.list_padding)))

			layoutManager = LinearLayoutManager(mContext)
			adapter = listAdapter
		}

		getData()
	}

	override fun initStatusBar() {
		StatusBarUtil.setTransparentForImageView(mContext, coordinator)
		StatusBarUtil.setLightMode(mContext)
	}

	override fun getContentViewId() = R.layout.activity_finance

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Reloads the list for the current endYear and endMonth; the summary figures are not
		// fetched again.
		if (resultCode == Activity.RESULT_OK && requestCode == 30) {
			loadFinanceList()
		}
	}

	fun onClick(view: View) {
		when (view.id) {
			R.id.btnWithdrawList -> {
				startActivity<WithdrawListActivity>()
			}

			R.id.groupTime -> {
				// Shows the up arrow while the dialog is open. The dismiss listener sets it back
				// to the down arrow, and setTime also resets it.
				setMonth(true)
				// The picker is bounded by the start month and today's month, and it opens at the
				// month now listed.
				object : ChooseYearMonthDialog(mContext, startYear, startMonth, currentYear, currentMonth) {
					override fun onYearMonthSelected(year: Int, month: Int) {
						setTime(year, month)
					}
				}.apply {
					onDismissListener(DialogInterface.OnDismissListener {
						setMonth(false)
					})
					setYearMonth(endYear, endMonth)
					show()
				}
			}
		}
	}

	private fun loadFinanceList() {
		// Unlike getData, this request shows no progress dialog.
		getApi().financeList(endYear, endMonth)
			.compose(ioScheduler())
			.compose(ErrorTransformer())
			.subscribe(object : Consumer<ShopFinanceListBean> {
				override fun accept(t: ShopFinanceListBean) {
					tvIncome.text = PriceFormatter.formatPrice(t.total_list_amount)
					// Clears the old month before adding rows. Two days with three and one details
					// give six rows: H D D D H D.
					listAdapter.clear()
					t.inpours.forEach { parentBean ->
						listAdapter.add(ItemType(0, parentBean))
						parentBean.details.forEach { childBean ->
							listAdapter.add(ItemType(1, childBean))
						}
					}
					listAdapter.notifyDataSetChanged()
				}
			}, ErrorToastConsumer)
	}

	private fun setTime(year: Int, month: Int) {
		endYear = year
		endMonth = month
		tvYear.text = "${endYear}年"

		setMonth(false)

		loadFinanceList()
	}

	private fun setMonth(chooseTime: Boolean) {
		// The text is, for example, "9月 #". Here 月 is shrunk, and # is replaced by an up or down
		// arrow image aligned to the baseline.
		tvMonth.text = SpannableString("${endMonth}月 #").apply {
			relativeSize("月", px2dp(12f))
			setImage("#", getDrawableById(if (chooseTime) R.drawable.ic_arrow_black_up else R.drawable.ic_arrow_black_down), DynamicDrawableSpan.ALIGN_BASELINE)
		}
	}

	inner class ListViewHolder(parent: ViewGroup) : MyBaseViewHolder<ItemType>(parent, R.layout.item_rv_shop_finance) {
		private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
		private val dateView: TextView = itemView.findViewById(R.id.tvDate)
		private val amountView: TextView = itemView.findViewById(R.id.tvIncome)

		init {
			itemView.setOnClickListener {
				// Reads the item at the holder's position at click time, so the row that was
				// tapped opens its own id and title.
				val bean = listAdapter.getItem(adapterPosition).data as ShopFinanceListBean.InpoursBean.DetailsBean
				startActivity<FinanceDetailActivity>("key_id" to bean.id, "title" to bean.title)
			}
		}

		override fun setData(position: Int, data: ItemType) {
			val bean = data.data as ShopFinanceListBean.InpoursBean.DetailsBean
			titleView.text = bean.title
			dateView.text = bean.created_at
			amountView.text = "+" + PriceFormatter.formatPrice(bean.amount)
		}
	}

	inner class TitleViewHolder(parent: ViewGroup) : MyBaseViewHolder<ItemType>(parent, R.layout.item_rv_shop_finance_title) {
		private val dateView: TextView = itemView.findViewById(R.id.tvDate)
		private val incomeView: TextView = itemView.findViewById(R.id.tvIncome)

		override fun setData(position: Int, data: ItemType) {
			val bean = data.data as ShopFinanceListBean.InpoursBean

			// day_week is treated as 1-based, so a value of 1 reads index 0 of weekDays.
			dateView.text = "${bean.month}月${bean.day}日 ${TimeOptions.weekDays()[bean.day_week - 1]}"
			incomeView.text = "收入：" + PriceFormatter.formatPrice(bean.daily_amount)
		}
	}
}
