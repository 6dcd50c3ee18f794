/*
 * Loads withdrawal records in a single request and shows each with a status label and color.
 * getData replaces the whole adapter content on every load and stops load-more, so there is no
 * paging, and doFinally clears the refresh spinner after both success and failure. initData
 * resolves the success color and styles the list; ListViewHolder reads the three colors when
 * binding rows.
 */
package module.ui.withdraw

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.audio.image.ImageLoader
import app.helper.PriceFormatter
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.toast
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.xiaoqs.basic.R
import module.base.BaseListActivity
import module.bean.WithdrawBean
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.net.withdrawList
import module.widget.LinearItemDecoration

/**
 * 提现记录
 */
class WithdrawListActivity : BaseListActivity<WithdrawBean>() {

    /**
     * Needs a context to resolve, so it stays 0 until initData assigns it.
     */
    private var colorSucceed = 0
    private val colorDoing = Color.parseColor("#FF9F16")
    private val colorFail = Color.parseColor("#FF4E4E")

    /**
     * isRefresh is ignored; every call fetches the full list.
     */
    override fun getData(isRefresh: Boolean) {
        getBaseApi()
            .withdrawList(withdrawList())
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally { rvList.setRefreshing(false) }
            .subscribe({ list ->
                mListAdapter.apply {
                    // Clear then addAll replaces all rows, and stopMore then marks that no further
                    // pages follow.
                    clear()
                    addAll(list)
                    stopMore()
                    notifyDataSetChanged()
                }
            }, {
                it.printStackTrace()
                it.message?.let { message -> toast(message) }
                // On failure the existing rows stay and load-more is paused rather than stopped.
                mListAdapter.pauseMore()
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        this.setTitle("提现明细")
        colorSucceed = getColorById(R.color.text_default)
        (rvList.layoutParams as LinearLayout.LayoutParams).topMargin = dp2px(10f)
        rvList.setBackgroundColor(Color.WHITE)
        rvList.addItemDecoration(
            LinearItemDecoration(getColorById(R.color.divider_default))
                .paddingHorizontal(getDimensionById(R.dimen.list_padding))
        )
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent)
    }

    inner class ListViewHolder(group: ViewGroup) :
        BaseViewHolder<WithdrawBean>(group, R.layout.item_rv_withdraw_list) {
        private val icon: ImageView = itemView.findViewById(R.id.ivIcon)
        private val title: TextView = itemView.findViewById(R.id.tvTitle)
        private val status: TextView = itemView.findViewById(R.id.tvStatus)
        private val time: TextView = itemView.findViewById(R.id.tvTime)
        private val money: TextView = itemView.findViewById(R.id.tvMoney)

        override fun setData(data: WithdrawBean) {
            // For a status outside 0, 1 and 2 no branch runs, so a recycled holder keeps the label
            // visibility and colors of the row it showed before.
            when (data.status) {
                // 打款中
                0 -> {
                    status.visibility = View.VISIBLE
                    status.text = "打款中"
                    status.setTextColor(colorDoing)
                    money.setTextColor(colorDoing)
                }
                // 已到账
                1 -> {
                    // Succeeded rows hide the label and show the amount in the default text color.
                    status.visibility = View.GONE
                    money.setTextColor(colorSucceed)
                }
                // 提现失败
                2 -> {
                    status.visibility = View.VISIBLE
                    status.text = "提现失败"
                    status.setTextColor(colorFail)
                    money.setTextColor(colorFail)
                }
            }
            ImageLoader.load(data.bank_icon, icon)
            title.text = data.title
            time.text = data.created_at
            // Unlike the balance line in WithdrawActivity, no unit suffix is appended here.
            money.text = PriceFormatter.formatPrice(data.amount)
        }
    }
}
