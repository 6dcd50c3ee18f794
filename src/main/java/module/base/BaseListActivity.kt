package module.base

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.xiaoqs.basic.R

/**
 * List screen base: rvList (id rvList in the layout; common_list by default) with pull-to-refresh,
 * load-more when hasNoMore() is true, and common_empty_view as empty view. The first
 * getData(true) runs after the subclass's initData has returned.
 */
abstract class BaseListActivity<T> : BaseActivity() {

    lateinit var rvList: EasyRecyclerView
    lateinit var mListAdapter: RecyclerArrayAdapter<T>

    override fun getContentViewId(): Int = R.layout.common_list

    abstract fun getData(isRefresh: Boolean)

    abstract fun onCreateVH(parent: ViewGroup, viewType: Int): BaseViewHolder<T>

    /** false: the whole list comes in one load, with no load-more footer. */
    open fun hasNoMore(): Boolean = true

    override fun initData(savedInstanceState: Bundle?) {
        rvList = findViewById<EasyRecyclerView>(R.id.rvList)!!
        rvList.setLayoutManager(LinearLayoutManager(this))
        mListAdapter = object : RecyclerArrayAdapter<T>(this) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
                onCreateVH(parent, viewType)
        }
        if (hasNoMore()) {
            mListAdapter.setMore(R.layout.common_load_more, object : RecyclerArrayAdapter.OnLoadMoreListener {
                override fun onLoadMore() {
                    getData(false)
                }
            })
            mListAdapter.setNoMore(R.layout.common_no_more)
        }
        rvList.setEmptyView(R.layout.common_empty_view)
        rvList.setAdapterWithProgress(mListAdapter)
        rvList.setRefreshListener { getData(true) }
        rvList.post { rvList.setRefreshing(true, true) }
    }
}
