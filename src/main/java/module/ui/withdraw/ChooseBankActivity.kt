/*
 * Shows the banks loaded from the server as a list and hands the tapped bank back to the screen
 * that opened it. getData fetches the whole list in one request and replaces the adapter's items.
 * It turns off load-more on success and pauses load-more on error. Each row's click listener turns
 * its bank into a JSON string. It then returns that string under "bean" with RESULT_OK and closes
 * the screen, and AddCardActivity reads it there.
 */
package module.ui.withdraw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.audio.image.ImageLoader
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.toast
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.xiaoqs.basic.R
import module.base.BaseListActivity
import module.bean.BankBean
import module.net.bankList
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.widget.LinearItemDecoration
import org.jetbrains.anko.find

class ChooseBankActivity : BaseListActivity<BankBean>() {
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTitle("选择银行")
        // The cast only works if rvList sits inside a LinearLayout. The top margin is changed on
        // its existing params object.
        val params = rvList.layoutParams as LinearLayout.LayoutParams
        params.topMargin = dp2px(10F)
        rvList.addItemDecoration(LinearItemDecoration(getColorById(R.color.divider_default)))
    }
    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent)
    }
    override fun getData(isRefresh: Boolean) {
        // Every call loads the full list, so a first load and a refresh act the same.
        // doAfterTerminate hides the refresh spinner on both success and error.
        getBaseApi().bankList(bankList())
                .compose(ioScheduler())
                .compose(ErrorTransformer<List<BankBean>>())
                .doAfterTerminate { rvList.setRefreshing(false) }
                .subscribe({ res ->
                    mListAdapter.clear()
                    // A null response leaves the list empty, because the adapter was already
                    // cleared.
                    if (res != null) {
                        mListAdapter.addAll(res)
                    }
                    // All banks arrive in one response, so load-more is stopped and no further
                    // page is asked for.
                    mListAdapter.stopMore()
                    mListAdapter.notifyDataSetChanged()
                }, { e: Throwable ->
                    e.printStackTrace()
                    e.message?.let { toast(it) }
                    // On failure, load-more is paused and the list keeps whatever it showed
                    // before.
                    mListAdapter.pauseMore()
                })

    }
    inner class ListViewHolder(parent: ViewGroup?) : BaseViewHolder<BankBean>(
            parent,
            R.layout.item_rv_withdraw_choose_bank
    ) {
        private val ivIcon = itemView.find<ImageView>(R.id.ivIcon)
        private val tvName = itemView.find<TextView>(R.id.tvName)
        private val ivCheck = itemView.find<ImageView>(R.id.ivCheck)
        init {
            itemView.setOnClickListener(View.OnClickListener {
                // dataPosition is read when the row is tapped, so the bank sent back is the one
                // shown in the row at that moment, even after the row is reused.
                setResult(Activity.RESULT_OK,
                        Intent().putExtra("bean", mListAdapter.getItem(dataPosition).toJSONString())
                )
                finish()
            })
        }
        override fun setData(data: BankBean) {
            ImageLoader.load(data.icon, ivIcon)
            tvName.text = data.name
        }
    }
}
