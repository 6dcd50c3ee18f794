package module.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.xiaoqs.basic.R;

/**
 * List fragment base: rvList (common_list_fragment by default) with pull-to-refresh, load-more
 * when hasNoMore() is true, common_empty_view as empty view, and `page` for the subclass's paging.
 * The first getData(true) runs when the fragment is first shown, after initData, initDataLazy and
 * onSupportVisible, unless the subclass has refreshed by then itself.
 */
public abstract class BaseListFragment<T> extends BaseFragment {

    public EasyRecyclerView rvList;
    public RecyclerArrayAdapter<T> mListAdapter;
    /** The subclass's page number; 0 until its first refresh sets it to 1. */
    public int page = 0;

    @Override
    public int getContentViewId() {
        return R.layout.common_list_fragment;
    }

    public abstract void getData(boolean isRefresh);

    public abstract BaseViewHolder<T> onCreateVH(ViewGroup parent, int viewType);

    /** false: the whole list comes in one load, with no load-more footer. */
    public boolean hasNoMore() {
        return true;
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        rvList = view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mListAdapter = new RecyclerArrayAdapter<T>(mContext) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return onCreateVH(parent, viewType);
            }
        };
        if (hasNoMore()) {
            mListAdapter.setMore(R.layout.common_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    getData(false);
                }
            });
            mListAdapter.setNoMore(R.layout.common_no_more);
        }
        rvList.setEmptyView(R.layout.common_empty_view);
        rvList.setAdapterWithProgress(mListAdapter);
        rvList.setRefreshListener(() -> getData(true));
    }

    @Override
    public void initDataLazy(View view, Bundle savedInstanceState) {
        super.initDataLazy(view, savedInstanceState);
        // Left out when the subclass has already started its own first refresh (page set), e.g. in onSupportVisible.
        rvList.post(() -> {
            if (page == 0) rvList.setRefreshing(true, true);
        });
    }

    @Override
    public void onDestroyView() {
        // The next view starts with an empty list, so it gets a first load again.
        page = 0;
        super.onDestroyView();
    }
}
