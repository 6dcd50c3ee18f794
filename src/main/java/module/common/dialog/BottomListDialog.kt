/*
 * Shows a list of strings as a full-width dialog anchored to the bottom of the screen and reports
 * which row was tapped. The constructor inflates the layout and configures the wrapper. It then
 * fills a RecyclerView adapter with one placeholder item per text. Each ListViewHolder looks up
 * its text in itemTexts by position and passes the row to onBindView for subclasses. Taps go to
 * the listener set through setOnItemClickListener as (raw, index), while the separate tvText view
 * only dismisses the dialog.
 */
package module.common.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.ColorUtils
import butterknife.BindView
import com.xiaoqs.basic.R
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.dialog.DialogWrapperKotlin

open class BottomListDialog(context: Context,
                            private val itemTexts: List<String>) : DialogWrapperKotlin(context) {
    @BindView(R.id.rvList)
    lateinit var rvList: RecyclerView
    private var listener: DialogInterface.OnClickListener? = null
    /**
     * Holds only placeholders while the displayed texts stay in itemTexts, so the adapter's item
     * count must match itemTexts.size for setData's index lookup to line up.
     */
    private var listAdapter: MyRVAdapter<Any>

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_bottom_list, null).apply {
            contentView(this)
                    .width(1.0f)
                    .height(0.0f)
                    .gravity(Gravity.BOTTOM)
                    .animations(R.style.dialog_anim_bottom)
            findViewById<TextView>(R.id.tvText).apply {
                setTextColor(Color.parseColor("#F8534B"))
                setOnClickListener { dismiss() }
            }
        }

        listAdapter = object : MyRVAdapter<Any>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
                return ListViewHolder(parent)
            }
        }.apply {
            // One placeholder per text: a three-item list yields positions 0, 1 and 2, which
            // setData maps back to itemTexts[0], [1] and [2].
            for (i in 0 until itemTexts.size)
                add(Any())
        }

        rvList.addItemDecoration(LinearItemDecoration(
                ColorUtils.getColor(mContext, R.color.divider_default)))
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = listAdapter
    }

    fun setOnItemClickListener(l: DialogInterface.OnClickListener): BottomListDialog {
        this.listener = l
        return this
    }

    inner class ListViewHolder(viewParent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<Any>(viewParent, R.layout.item_rv_dialog_bottom_list) {
        private val itemTextView: TextView = itemView as TextView

        override fun setData(index: Int, item: Any) {
            itemTextView.text = itemTexts[index]
            onBindView(itemTextView, index)
        }

        override fun onItemClick(index: Int) {
            // Does nothing until setOnItemClickListener has been called; the row position is
            // passed as the "which" argument.
            listener?.onClick(raw, index)
        }
    }

    // Hook for subclasses to adjust each item's text view after its text is set.
    open fun onBindView(textView: TextView, position: Int) {
    }
}
