/*
 * Shows the user's bank cards fetched from the server and lets them pick one, delete some, or add
 * new ones, then reports the outcome back to the caller. Tapping a row stores that card as JSON in
 * selectedBean and finishes, and finish sends either that JSON or the ids deleted during this
 * visit. Long-pressing a row asks for confirmation, calls the delete endpoint, records the id,
 * drops the cached "cardBean" preference if it is the same card, and reloads the list. Adding a
 * card, from the toolbar icon or from the empty-view link, starts AddCardActivity with request
 * code 30 and reloads the list when it returns RESULT_OK.
 */
package module.ui.withdraw

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.audio.SpUtils
import app.audio.image.ImageLoader
import app.audio.makeLinkClickable
import app.audio.setClickSpan
import app.audio.setColorSpan
import app.helper.ErrorToastConsumer
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.xiaoqs.basic.R
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import module.base.BaseListActivity
import module.bean.CardBean
import module.net.cardDelete
import module.net.cardList
import module.net.getBaseApi
import module.net.exception.ErrorTransformer
import module.widget.LinearItemDecoration
import module.widget.dialog.DialogUtil
import org.jetbrains.anko.startActivityForResult

class ChooseCardActivity : BaseListActivity<CardBean>() {

    /**
     * Ids of every successful delete on this screen, in order; finish returns them only when no
     * card was picked.
     */
    private val deletedIds = ArrayList<Int>()
    /**
     * An empty value means nothing was picked; a non-empty one makes finish return the "bean"
     * extra instead of the id list.
     */
    private var selectedBean = ""

    // Returns the chosen card as JSON, or else the ids of the cards deleted here
    override fun finish() {
        // Both branches report RESULT_OK, so backing out without a pick still returns OK with a
        // "list" extra, which may be empty.
        if (!TextUtils.isEmpty(selectedBean)) {
            setResult(Activity.RESULT_OK, Intent().putExtra("bean", selectedBean))
        } else {
            setResult(Activity.RESULT_OK, Intent().putIntegerArrayListExtra("list", deletedIds))
        }
        super.finish()
    }

    override fun getData(isRefresh: Boolean) {
        // Every load ignores isRefresh, fetches the whole card list and replaces the adapter
        // contents, so there is no paging.
        getBaseApi()
            .cardList(cardList())
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally(Action { rvList.setRefreshing(false) })
            .subscribe({ list ->
                mListAdapter.clear()
                if (list != null) {
                    mListAdapter.addAll(list)
                }
                // Marks the list as complete after each successful load so no load-more is
                // requested.
                mListAdapter.stopMore()
                mListAdapter.notifyDataSetChanged()

            }) { t ->
                t.printStackTrace()
                t.message?.let { toast(it) }
                // On failure the load-more state is paused rather than stopped.
                mListAdapter.pauseMore()
            }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        title = "选择银行卡"
        // The cast assumes rvList sits inside a LinearLayout and throws ClassCastException
        // otherwise.
        rvList.layoutParams.let {
            (it as LinearLayout.LayoutParams).topMargin = dp2px(10f)
        }
        rvList.addItemDecoration(LinearItemDecoration(getColorById(R.color.divider_default)))
        rvList.emptyView.apply {
            findViewById<TextView>(R.id.tvEmptyView).let { tv ->
                SpannableString("快来绑定银行卡").apply {
                    setClickSpan("绑定银行卡", object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            openAddCard()
                        }
                    })

                    setColorSpan("绑定银行卡", getColorById(R.color.color_ff8400))
                    tv.text = this
                    tv.makeLinkClickable()
                }
            }
        }
    }

    private fun openAddCard() {
        // Request code 30 is the one onActivityResult checks before reloading.
        startActivityForResult<AddCardActivity>(30)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 30) {
            // Starts a refresh, which reloads the list so the newly added card appears.
            rvList.setRefreshing(true, true)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_1, menu)
        menu.findItem(R.id.item_1).apply {
            // Because the item uses a custom action view, the click is handled on the inner image
            // rather than through the menu item.
            setActionView(R.layout.toolbar_action_view_image)
            actionView.findViewById<ImageView>(R.id.image).apply {
                setImageResource(R.drawable.ic_add_core_black)
                setOnClickListener {
                    openAddCard()
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Always false, so the list never ends itself; stopMore after each load does that instead.
     */
    override fun hasNoMore(): Boolean = false

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent)
    }


    inner class ListViewHolder(parent: ViewGroup?) : BaseViewHolder<CardBean>(parent, R.layout.item_rv_withdraw_choose_card) {

        private val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
        private val tvBankName = itemView.findViewById<TextView>(R.id.tvBankName)
        private val tvCardCut = itemView.findViewById<TextView>(R.id.tvCardInfo)
        private val ivCheck = itemView.findViewById<ImageView>(R.id.ivCheck)

        init {
            itemView.setOnClickListener {
                // dataPosition is read at click time, so the item matches the row's current place
                // in the list.
                val bean: CardBean = mListAdapter.getItem(dataPosition)
                selectedBean = bean.toJSONString()
                finish()
            }
            itemView.setOnLongClickListener {
                DialogUtil.showMsgDialog(mContext, "是否要删除该银行卡？", getString(R.string.btn_cancel), getString(R.string.btn_delete),
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        if (which == 1) {
                            // The card is read again after confirmation, using the row's position
                            // at that moment.
                            val bean: CardBean = mListAdapter.getItem(dataPosition)
                            getBaseApi()
                                .cardDelete(cardDelete(), bean.id)
                                .compose(ioScheduler())
                                .compose(ErrorTransformer())
                                .compose(rxDialog(mContext))
                                .subscribe(Consumer<Any> {
                                    deletedIds.add(bean.id)
                                    try {
                                        // A missing or unreadable cached card throws, and the
                                        // empty catch lets the delete still count as successful.
                                        val json = SpUtils["cardBean", ""]
                                        val savedBean = CardBean.toObject(json)
                                        // The cached card is cleared only when it is the one just
                                        // deleted, so the cache is not left pointing at a removed
                                        // card.
                                        if (savedBean.id == bean.id) {
                                            SpUtils.remove("cardBean")
                                        }
                                    } catch (e: Exception) {
                                    }
                                    toast("删除成功")

                                    // Rather than removing the row locally, the list is reloaded
                                    // from the server.
                                    rvList.setRefreshing(true, true)
                                }, ErrorToastConsumer)


                        }
                    })
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                true
            }
        }

        override fun setData(data: CardBean) {
            ImageLoader.load(data.bank_icon, ivIcon)
            tvBankName.text = data.bank_name
            // card_cut is shown as the card's tail number inside the label.
            tvCardCut.text = "尾号${data.card_cut}储蓄卡"
        }
    }
}
