/*
 * Lists the goods categories loaded from the server, sorted by rank. It runs either as a picker
 * that returns one category to the caller, or as an editor that adds, renames, deletes and
 * reorders categories. The "choose" extra, read in initData, picks the mode; picker mode hides the
 * save bar and every row's buttons. In edit mode, tapping a row stores its index in itemPosition,
 * and the holder shows the up, down, edit and delete buttons only on that row. Add, rename and
 * delete reach the server at once, but moves only reorder the local list until btnSave renumbers
 * the ranks and uploads the whole list.
 */
package com.jallador.laidianshop.ui.shop.goods

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.audio.SpUtils
import app.helper.ErrorToastConsumer
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import butterknife.ButterKnife
import butterknife.OnClick
import com.alibaba.fastjson.JSON
import com.google.android.material.snackbar.Snackbar
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jallador.laidianshop.R
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_choose_goods_type.*
import module.base.BaseListActivity
import module.bean.GoodsTypeBean
import module.common.dialog.InputDialog
import module.net.getApi
import module.net.exception.ErrorTransformer
import module.widget.LinearItemDecoration
import module.widget.dialog.DialogUtil
import java.util.Comparator
import kotlin.concurrent.thread

/**
 * 商品分类列表
 */
class GoodsTypeListActivity constructor(): BaseListActivity<GoodsTypeBean>() {
  /**
   * Lets showTip show the snackbar at most once per activity instance, even though every
   * successful load calls it.
   */
  private var isFirst = true
  /**
   * True in picker mode; it comes from the "choose" extra and defaults to false.
   */
  private var choose = false
  /**
   * Index of the row whose action buttons are visible; -1 means no row is selected. Up and down
   * shift it with the moved item so the buttons stay on it.
   */
  private var itemPosition = -1

  override fun initData(savedInstanceState: Bundle?) {
    super.initData(savedInstanceState)
    // Keeps the current value when there is no intent.
    choose = intent?.getBooleanExtra("choose", choose) ?: choose
    title = if (choose) "选择商品分类" else "管理商品分类"
    // Picker mode has nothing to store, so llSave is hidden.
    llSave.visibility = if (choose) View.GONE else View.VISIBLE

    rvList.run {
      addItemDecoration(LinearItemDecoration(getColorById(R.color.divider_default)).paddingHorizontal((getDimensionById(R.dimen.list_padding))))
    }
  }

  /**
   * Every call reloads the full list whatever isRefresh is, clearing the adapter first.
   * doOnTerminate stops the refresh spinner after both success and error.
   */
  override fun getData(isRefresh: Boolean) {
    getApi().goodsTypeList()
        .compose(ioScheduler())
        .compose(ErrorTransformer())
        .doOnTerminate(Action { rvList.setRefreshing(false) })
        .subscribe(
            Consumer<List<GoodsTypeBean>> {
              mListAdapter.run {
                clear()
                if (it != null) {
                  // Sorting shows the stored order; ranks 2, 0, 1 are displayed as 0, 1, 2.
                  addAll(it.sortedWith(RankComparator))
                }
                // The list has a single page, so stopMore ends loading more after it.
                stopMore()
                notifyDataSetChanged()
              }
              // The tip is offered only when at least one category is shown.
              if (mListAdapter.count > 0) showTip()
            },
            Consumer<Throwable> {
              it.printStackTrace()
              it.message?.toast()
              // On failure the message is toasted and loading more is paused.
              mListAdapter.pauseMore()
            }
        )
  }

  override fun getContentViewId(): Int = R.layout.activity_choose_goods_type

  override fun hasNoMore(): Boolean = false

  override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
    return ListViewHolder(parent)
  }

  fun onClick(view: View) {
    when (view.id) {
      R.id.btnAdd -> {
        val dialog = InputDialog(mContext).apply {
          setTitle("新建分类")
          setOnClickListener { dialog, which ->
            dialog.dismiss()
            if (which == 1) {
              val name = etInput.text.toString().trim()
              if (TextUtils.isEmpty(name)) {
                "请输入分类名称".toast()
                return@setOnClickListener
              }
              // A new category is sent with id 0 and the current count as its rank; with 5
              // categories it gets rank 5 and lands at the end.
              getApi().goodsTypeEdit(0, mListAdapter.count, name)
                  .compose(ioScheduler())
                  .compose(ErrorTransformer())
                  .compose(rxDialog(this@GoodsTypeListActivity.mContext))
                  .subscribe(
                      Consumer<GoodsTypeBean> { type ->
                        "保存成功".toast()
                        mListAdapter.add(type.apply {
                          // The local rank is set to the count before the add, which is the same
                          // value that was sent.
                          rank = mListAdapter.count
                        })
                        mListAdapter.stopMore()
                        mListAdapter.notifyDataSetChanged()
                      },
                      ErrorToastConsumer
                  )
            }
          }
        }
        dialog.show()
      }
      R.id.btnSave -> {
        // Ranks are rewritten from list positions so that up and down moves are kept. After moving
        // the third item up, it gets rank 1 and the former second item gets rank 2.
        repeat(mListAdapter.count) {
          mListAdapter.getItem(it).rank = it
        }
        // The whole list is serialized with fastjson and sent in one request; the screen closes
        // with RESULT_OK only after it succeeds.
        getApi().goodsTypeListEdit(JSON.toJSONString(mListAdapter.allData))
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .compose(rxDialog(mContext))
            .subscribe(
                Consumer<Any> {
                  "保存成功".toast()
                  setResult(Activity.RESULT_OK)
                  finish()
                },
                ErrorToastConsumer
            )
      }
    }
  }

  /**
   * Runs only in edit mode and once per instance. Once the user taps "不再提示", the flag is stored in
   * SpUtils and the tip never shows again.
   */
  private fun showTip() {
    if (choose) return
    if (SpUtils.getBoolean("choose_dish_type_show_tip")) return
    if (isFirst) {
      isFirst = false
      Snackbar.make(mRootView, "点击列表项可操作", Snackbar.LENGTH_LONG).apply {
        setActionTextColor(getColorById(R.color.colorPrimary))
        setAction("不再提示") {
          dismiss()
          SpUtils.putBoolean("choose_dish_type_show_tip", true)
        }
        show()
      }
    }
  }

  /**
   * An inner class, because it reads choose, itemPosition and mListAdapter from the activity.
   */
  inner class ListViewHolder(parent: ViewGroup?) : BaseViewHolder<GoodsTypeBean>(parent, R.layout.item_rv_choose_dish_type) {
    private val tvName = itemView.findViewById<TextView>(R.id.tvName)
    private val btnUp = itemView.findViewById<View>(R.id.btnUp)
    private val btnDown = itemView.findViewById<View>(R.id.btnDown)
    private val btnEdit = itemView.findViewById<View>(R.id.btnEdit)
    private val btnDelete = itemView.findViewById<View>(R.id.btnDelete)

    init {
      // Binds the @OnClick method below to the four row buttons.
      ButterKnife.bind(this, itemView)
      itemView.setOnClickListener {
        // In picker mode, a tap returns the category id under "key_id" plus its name, then
        // finishes. In edit mode, it selects the row and redraws every row so only this one shows
        // buttons.
        if (choose) {
          val item = mListAdapter.getItem(dataPosition)
          setResult(Activity.RESULT_OK, Intent().putExtra("key_id", item.id).putExtra("name", item.name))
          finish()
        } else {
          itemPosition = dataPosition
          mListAdapter.notifyDataSetChanged()
        }
      }
    }

    override fun setData(data: GoodsTypeBean) {
      run {
        tvName.text = data.name
        // The buttons are hidden in picker mode and on every row except the selected one.
        if (choose || dataPosition != itemPosition) {
          btnUp.visibility = View.GONE
          btnDown.visibility = View.GONE
          btnEdit.visibility = View.GONE
          btnDelete.visibility = View.GONE
        } else {
          btnUp.visibility = View.VISIBLE
          btnDown.visibility = View.VISIBLE
          btnEdit.visibility = View.VISIBLE
          btnDelete.visibility = View.VISIBLE

          // The first row cannot move up and the last cannot move down, so those buttons are
          // dimmed and disabled. With 4 rows, row 3 has down disabled.
          val up = dataPosition == 0
          btnUp.alpha = if (up) 0.3f else 1f
          btnUp.isEnabled = !up

          val down = dataPosition == mListAdapter.count - 1
          btnDown.alpha = if (down) 0.3f else 1f
          btnDown.isEnabled = !down
        }
      }
    }

    @OnClick(R.id.btnUp, R.id.btnDown, R.id.btnEdit, R.id.btnDelete)
    fun onClick(view: View) {
      when (view.id) {
        R.id.btnUp -> {
          itemPosition--

          val list = mListAdapter.allData
          // Moves the item one slot earlier by removing it and inserting it again, then refills
          // and redraws the adapter.
          list.add(dataPosition - 1, list.removeAt(dataPosition))
          mListAdapter.clear()
          mListAdapter.run {
            addAll(list)
            stopMore()
            notifyDataSetChanged()
          }
        }
        R.id.btnDown -> {
          itemPosition++

          val list = mListAdapter.allData
          // Same as up, but the item moves one slot later.
          list.add(dataPosition + 1, list.removeAt(dataPosition))
          mListAdapter.clear()
          mListAdapter.run {
            addAll(list)
            stopMore()
            notifyDataSetChanged()
          }
        }
        R.id.btnEdit -> {
          val dialog = InputDialog(mContext).apply {
            setTitle("重命名分类")
            setOnClickListener { dialog, which ->
              dialog.dismiss()
              if (which == 1) {
                val name = etInput.text.toString().trim()
                if (TextUtils.isEmpty(name)) {
                  "请输入分类名称".toast()
                  return@setOnClickListener
                }

                val item = mListAdapter.getItem(dataPosition)
                // A rename keeps the item's id and rank; the local name changes only after the
                // server accepts it.
                getApi().goodsTypeEdit(item.id, item.rank, name)
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(this@GoodsTypeListActivity.mContext))
                    .subscribe(
                        Consumer<GoodsTypeBean> {
                          "保存成功".toast()
                          mListAdapter.getItem(dataPosition).name = name
                          mListAdapter.notifyDataSetChanged()
                        },
                        ErrorToastConsumer
                    )
              }
            }
          }
          dialog.show()
          // After a 100 ms pause on a background thread, the current name is placed in the input
          // field. Any exception there is swallowed.
          thread {
            try {
              Thread.sleep(100)
              val item = mListAdapter.getItem(dataPosition)
              dialog.setInput(item.name)
            } catch (e: Exception) {
            }
          }
        }
        R.id.btnDelete -> {
          // The confirmation warns that goods in the category are deleted with it; only the
          // positive button (which == 1) sends the request.
          DialogUtil.showMsgDialog(mContext, "该分类下如果有商品，也会被删除，请谨慎操作，确认删除该分类吗？",
              getString(R.string.btn_cancel), getString(R.string.btn_delete),
              DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                if (which == 1) {
                  // Clears the selection before the request, so no row keeps showing its buttons.
                  itemPosition = -1
                  val item = mListAdapter.getItem(dataPosition)
                  getApi().goodsTypeDelete(item.id)
                      .compose(ioScheduler())
                      .compose(ErrorTransformer())
                      .compose(rxDialog(mContext, "删除中..."))
                      .subscribe(
                          Consumer<Any> {
                            "删除成功".toast()
                            itemPosition = -1
                            mListAdapter.run {
                              // The row is removed locally only after the server confirms the
                              // delete.
                              remove(dataPosition)
                              notifyDataSetChanged()
                            }
                          },
                          ErrorToastConsumer)
                }
              })
        }
      }
    }
  }

  companion object {
    /**
     * Orders categories by ascending rank. Both items and their ranks must be non-null because of
     * the !! operators.
     */
    private object RankComparator : Comparator<GoodsTypeBean> {
      override fun compare(o1: GoodsTypeBean?, o2: GoodsTypeBean?): Int {
        return o1?.rank!! - o2?.rank!!
      }
    }
  }
}
