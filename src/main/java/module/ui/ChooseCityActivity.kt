/*
 * Shows a refreshable list of cities fetched from the network and hands the tapped city back to
 * the calling screen. getData runs the request on the IO scheduler through ErrorTransformer, then
 * replaces the adapter contents. Each row holder shows the city name; a tap sets the result extras
 * and finishes the activity.
 */
package module.ui

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import app.helper.ioScheduler
import app.helper.toast
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.xiaoqs.basic.R
import module.base.BaseListActivity
import module.bean.CityBean
import module.net.exception.ErrorTransformer
import module.net.cityList
import module.net.getBaseApi
import module.widget.LinearItemDecoration
import org.jetbrains.anko.intentFor

class ChooseCityActivity : BaseListActivity<CityBean>() {
    override fun getData(isRefresh: Boolean) {
        // isRefresh is ignored, so every call loads the full list; this is why load-more is
        // stopped after each success.
        getBaseApi().cityList(cityList())
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .doFinally {
                    // doFinally runs on both success and error, so the refresh spinner always
                    // stops.
                    rvList.isRefreshing = false
                }
                .subscribe({ list ->
                    with(mListAdapter) {
                        // Clearing first makes a refresh replace the old rows instead of
                        // appending; a null list leaves the list empty.
                        clear()
                        if (list != null)
                            addAll(list)
                        stopMore()
                        notifyDataSetChanged()
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    throwable.message?.let { toast(it) }
                    // Pausing load-more after a failure stops the adapter from retrying on its
                    // own.
                    mListAdapter.pauseMore()
                })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        title = "选择区域"
        rvList.addItemDecoration(LinearItemDecoration(getColorById(R.color.divider_default))
                .paddingHorizontal(getDimensionById(R.dimen.list_padding)))
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder = ListViewHolder(parent)

    inner class ListViewHolder(parent: ViewGroup?) :
            BaseViewHolder<CityBean>(parent, R.layout.item_rv_choose_city) {
        private val tvName: TextView = itemView.findViewById(R.id.tvName)

        init {
            itemView.setOnClickListener {
                // The item is looked up by dataPosition at click time, so the tap returns whatever
                // row the holder is bound to now.
                val data = mListAdapter.getItem(dataPosition)
                // The caller must read these exact keys: "key_id", "adCode" and "city".
                setResult(Activity.RESULT_OK, intentFor<Any>(
                        "key_id" to data.id,
                        "adCode" to data.adcode,
                        "city" to data.name
                ))
                finish()
            }
        }

        override fun setData(data: CityBean) {
            tvName.text = data.name
        }
    }
}
