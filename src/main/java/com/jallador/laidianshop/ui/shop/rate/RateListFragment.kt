/*
 * Shows a paged list of shop ratings, each row with the reviewer, date, score, comment text, an
 * image grid and either a reply button or the shop's existing reply. getData asks the API for one
 * page of rates of the current type, clears the adapter when loading page 1, and stops load-more
 * once a page is shorter than Const.PAGE_SIZE. initData must run before rows bind, because the
 * image sizes used by ImageViewHolder are computed there from the screen width. Tapping reply
 * opens a ReplyDialog whose ReplySubmitter posts the text and, on success, refreshes the list so
 * the row rebinds as replied.
 */
package com.jallador.laidianshop.ui.shop.rate

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.DensityUtils
import app.audio.TimeUtils
import app.audio.image.ImageLoader
import app.helper.ErrorToastConsumer
import app.helper.dp2px
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import app.helper.viewLargeImage
import butterknife.ButterKnife
import butterknife.OnClick
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jallador.laidianshop.R
import module.base.BaseListFragment
import module.bean.RateBean
import module.common.dialog.ReplyDialog
import module.net.Const
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter

class RateListFragment : BaseListFragment<RateBean>()
{
	/**
	 * Column count of the image grid when a rate has more than one image, and the divisor for
	 * imageLength3.
	 */
	private val span = 3
	/**
	 * Pixel side of a lone image (imageLength1) or a grid image (imageLength3); both stay 0 until
	 * initData sets them.
	 */
	private var imageLength1 = 0
	private var imageLength3 = 0
	private val imageGap = dp2px(10F)
	private val imageRadius = dp2px(5F)
	/**
	 * Rate filter sent to shopRateList, taken from the "type" argument.
	 */
	private var type = 0

	@SuppressLint("SetTextI18n")
	inner class ListViewHolder(group: ViewGroup) : BaseViewHolder<RateBean>(group, R.layout.item_rv_rate)
	{
		private val avatarView = itemView.findViewById<ImageView>(R.id.ivAvatar)
		private val nameView = itemView.findViewById<TextView>(R.id.tvName)
		private val timeView = itemView.findViewById<TextView>(R.id.tvTime)
		private val scoreBar = itemView.findViewById<RatingBar>(R.id.rbScore)
		private val replyButton = itemView.findViewById<TextView>(R.id.btnReply)
		private val contentView = itemView.findViewById<TextView>(R.id.tvContent)

		private val imageList = itemView.findViewById<RecyclerView>(R.id.rvList)
		private val imageAdapter = ImageAdapter()
		private val layoutManager = GridLayoutManager(mContext, span)

		private val replyLayout = itemView.findViewById<View>(R.id.llReply)
		private val replyTimeView = itemView.findViewById<TextView>(R.id.tvReplyTime)
		private val replyView = itemView.findViewById<TextView>(R.id.tvReply)

		init
		{
			ButterKnife.bind(this, itemView)
			imageList.addItemDecoration(LinearItemDecoration().lineWidth(imageGap))
			imageList.layoutManager = layoutManager
			imageList.adapter = imageAdapter
		}

		@OnClick(R.id.btnReply)
		fun onClick(view:View)
		{	val rate = mListAdapter.getItem(dataPosition)
			if (view.id == R.id.btnReply)
			{
				val dialog = ReplyDialog(mContext)
				dialog.setTitle("回复${rate.user_info?.nickname ?: ""}")
				dialog.setCallback(ReplySubmitter(dialog, rate))
				dialog.show()
			}
		}

		override fun setData(data: RateBean)
		{
			data.user_info?.let {
				ImageLoader.loadAvatar(it.avatar, avatarView)
				nameView.text = it.nickname
			}

			// created_at arrives as a formatted string, whereas reply_at below is in seconds and
			// is multiplied to milliseconds.
			val date = TimeUtils.parseDate("yyyy-MM-dd HH:mm:ss", data.created_at)
			timeView.text = TimeUtils.format("yyyy-MM-dd", date)
			scoreBar.rating = data.score
			contentView.text = data.comment

			imageAdapter.clear()
			imageAdapter.addAll(data.images)
			// A single image gets one column and the larger imageLength1; any other count uses
			// span columns.
			layoutManager.spanCount = if (imageAdapter.count == 1) 1 else this@RateListFragment.span
			imageList.visibility = if (imageAdapter.count == 0) View.GONE else View.VISIBLE
			imageAdapter.notifyDataSetChanged()

			// Once reply_content is present the button is disabled, so a rate is replied to at
			// most once from this row.
			if (TextUtils.isEmpty(data.reply_content))
			{
				replyLayout.visibility = View.GONE
				replyButton.isEnabled = true
				replyButton.setBackgroundResource(R.drawable.shape_rect_r15dp_solid_primary)
				replyButton.setTextColor(Color.WHITE)
				replyButton.text = "回复"
			}
			else
			{
				replyLayout.visibility = View.VISIBLE
				replyTimeView.text = "回复于：" + TimeUtils.format("yyyy-MM-dd", data.reply_at * 1000L)
				replyView.text = data.reply_content

				replyButton.isEnabled = false
				replyButton.setBackgroundResource(R.drawable.shape_rect_r15dp_stroke_w1dp_primary)
				replyButton.setTextColor(getColorById(R.color.colorPrimary))
				replyButton.text = "已回复"
			}
		}

		private inner class ImageAdapter : MyRVAdapter<String>()
		{
			override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ImageViewHolder(parent)
		}

		private inner class ReplySubmitter(private val dialog: ReplyDialog, private val bean: RateBean) : (String) -> Unit
		{
			override fun invoke(input: String)
			{
				submitReply(input)
			}

			private fun submitReply(reply: String)
			{
				// Empty input only shows a toast; the dialog stays open and no request is sent.
				if (TextUtils.isEmpty(reply)) return toast("请输入回复")
				getApi().shopRateReply(bean.id, reply)
					.compose(ioScheduler())
					.compose(ErrorTransformer())
					.compose(rxDialog(mContext))
					.subscribe({
						// The dialog closes only on success. On failure ErrorToastConsumer shows the
						// message and the dialog stays open for another try.
						dialog.dismiss()
						toast("回复成功")
						// Refreshing reloads from page 1, so the replied row now shows its reply.
						rvList.setRefreshing(true, true)
					}, ErrorToastConsumer)
			}
		}

		inner class ImageViewHolder(group: ViewGroup) : MyRVAdapter.MyBaseViewHolder<String>(group, R.layout.item_rv_rate_image)
		{
			override fun setData(position: Int, data: String)
			{
				// Side length follows the same one-image rule as the span count set in setData.
				val length = if (imageAdapter.count == 1) imageLength1 else imageLength3
				val params = itemView.layoutParams
				params.width = length
				params.height = length

				ImageLoader.load(data, itemView as ImageView, length, length, imageRadius)
			}

			override fun onItemClick(position: Int)
			{
				// The whole image list is passed so the viewer can page on from the tapped image.
				this@RateListFragment.viewLargeImage(imageAdapter.allData, position)
			}
		}
	}

	override fun onCreateVH(parent: ViewGroup, viewType: Int) = ListViewHolder(parent)

	override fun initData(view: View, savedInstanceState: Bundle?)
	{
		super.initData(view, savedInstanceState)
		// With no arguments or no "type" key the current value is kept.
		type = arguments?.getInt("type", type) ?: type

		val padding = getDimensionById(R.dimen.list_padding)
		val screenWidth = DensityUtils.getScreenWidth(mContext)
		// Example: screen 1080, padding 30, imageGap 30 gives (1080 - 60 - 30) / 2 = 495 here and
		// (1080 - 60 - 60) / 3 = 320 on the next line.
		imageLength1 = (screenWidth - padding * 2 - imageGap) / 2
		imageLength3 = (screenWidth - padding * 2 - imageGap * (span - 1)) / span

		rvList.setBackgroundColor(getColorById(R.color.page_default))
		rvList.addItemDecoration(LinearItemDecoration().lineWidth(dp2px(10F)).showStart(true))
	}

	override fun getData(isRefresh: Boolean)
	{
		// page is incremented after every successful load, so without a refresh the request asks
		// for the following page.
		if (isRefresh) page = 1

		getApi().shopRateList(type, page)
			.compose(ioScheduler())
			.compose(ErrorTransformer())
			.doFinally { rvList.setRefreshing(false) }
			.subscribe({
				// page is checked before it is incremented, so only a page-1 response replaces the
				// list.
				if (page == 1) mListAdapter.clear()

				it?.let {
					if (!it.comment_list.isNullOrEmpty()) mListAdapter.addAll(it.comment_list)
				}

				// A null response counts as size 0 and therefore as the last page.
				if ((it?.comment_list?.size ?: 0) < Const.PAGE_SIZE) mListAdapter.stopMore()

				page++
				mListAdapter.notifyDataSetChanged()
			}, {
				it.printStackTrace()
				it.message?.let { msg -> toast(msg) }
				// pauseMore, not stopMore, so load-more can be retried after the error.
				mListAdapter.pauseMore()
			})
	}
}
