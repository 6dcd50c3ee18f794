// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview), written for this project: a RecyclerView in a SwipeRefreshLayout with empty and error views.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout mPtrLayout;
    private final RecyclerView mRecycler;
    private final FrameLayout mEmptyView;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Custom XML attributes in attrs, such as an empty-view layout or recycler padding, are not
     * read in this stub, unlike EasyRecyclerView, which reads them here.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        FrameLayout content = new FrameLayout(context);
        mRecycler = new RecyclerView(context);
        mRecycler.setClipToPadding(false);
        mEmptyView = new FrameLayout(context);
        content.addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPtrLayout.addView(content, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showRecycler();
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new DataObserver());
        showRecycler();
    }

    /** No progress view is offered here, so this is {@link #setAdapter}. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    public void setEmptyView(int layoutRes) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(layoutRes, mEmptyView, false));
    }

    public void setEmptyView(View view) {
        mEmptyView.removeAllViews();
        mEmptyView.addView(view);
    }

    public View getEmptyView() {
        return mEmptyView.getChildCount() > 0 ? mEmptyView.getChildAt(0) : null;
    }


    private void hideAll() {
        mEmptyView.setVisibility(GONE);
        mRecycler.setVisibility(INVISIBLE);
    }

    public void showRecycler() {
        hideAll();
        mRecycler.setVisibility(VISIBLE);
    }

    /** Shows the empty view, or the list when no empty view was set. */
    public void showEmpty() {
        if (mEmptyView.getChildCount() == 0) {
            showRecycler();
            return;
        }
        hideAll();
        mEmptyView.setVisibility(VISIBLE);
    }

    /** Pull-to-refresh is enabled once a listener is set. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshListener = listener;
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public boolean isRefreshing() {
        return mPtrLayout.isRefreshing();
    }

    public void setRefreshing(boolean isRefreshing) {
        mPtrLayout.setRefreshing(isRefreshing);
    }

    /** With isCallbackListener, starting the refresh also calls the refresh listener. */
    public void setRefreshing(boolean isRefreshing, boolean isCallbackListener) {
        mPtrLayout.setRefreshing(isRefreshing);
        if (isRefreshing && isCallbackListener && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private int dataCount() {
        RecyclerView.Adapter adapter = mRecycler.getAdapter();
        if (adapter == null) return 0;
        if (adapter instanceof RecyclerArrayAdapter) return ((RecyclerArrayAdapter) adapter).getCount();
        return adapter.getItemCount();
    }

    /** After every change of the adapter: the empty view when it holds no data, else the list. */
    private class DataObserver extends RecyclerView.AdapterDataObserver {
        private void update() {
            if (dataCount() == 0) {
                showEmpty();
            } else {
                showRecycler();
            }
        }

        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    }
}
