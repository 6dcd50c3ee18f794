// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview), written for this project.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of items, with an optional load-more footer: once setMore is given, the
 * footer shows the "more" layout after data was added and calls the listener when it comes into
 * view; stopMore shows the no-more layout (if any) and loads no further; pauseMore hides the
 * footer until data comes in again. Every change notifies the RecyclerView.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int STATUS_INITIAL = 0;
    private static final int STATUS_MORE = 1;
    private static final int STATUS_PAUSE = 2;
    private static final int STATUS_NOMORE = 3;

    private final List<T> mObjects = new ArrayList<>();
    private final Context mContext;
    private OnLoadMoreListener mMoreListener;
    private int mMoreRes;
    private int mNoMoreRes;
    private int mStatus = STATUS_INITIAL;
    private boolean mLoading;
    private OnItemClickListener mItemClickListener;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        mMoreRes = res;
        mMoreListener = listener;
    }

    public void setNoMore(@LayoutRes int res) {
        mNoMoreRes = res;
    }

    public void stopMore() {
        mLoading = false;
        mStatus = STATUS_NOMORE;
        notifyDataSetChanged();
    }

    public void pauseMore() {
        mLoading = false;
        mStatus = STATUS_PAUSE;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void add(T object) {
        mObjects.add(object);
        dataAdded(1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) mObjects.addAll(collection);
        dataAdded(collection == null ? 0 : collection.size());
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        mLoading = false;
        mStatus = STATUS_INITIAL;
        notifyDataSetChanged();
    }

    /** A copy of the items. */
    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** The number of items (the footer not counted). */
    public int getCount() {
        return mObjects.size();
    }

    /** Data came in: more may follow, unless an empty load said there is none. */
    private void dataAdded(int length) {
        if (mMoreListener != null) {
            mLoading = false;
            mStatus = length > 0 ? STATUS_MORE : STATUS_NOMORE;
        }
        notifyDataSetChanged();
    }

    private int footerRes() {
        if (mMoreListener == null) return 0;
        switch (mStatus) {
            case STATUS_MORE: return mMoreRes;
            case STATUS_NOMORE: return mNoMoreRes;
            default: return 0;
        }
    }

    private boolean hasFooter() {
        return mMoreListener != null && (mStatus == STATUS_MORE || footerRes() != 0);
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mObjects.size() ? TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(footer);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) mItemClickListener.onItemClick(position);
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            holder.setData(getItem(position));
            return;
        }
        FrameLayout footer = (FrameLayout) holder.itemView;
        footer.removeAllViews();
        int res = footerRes();
        if (res != 0) LayoutInflater.from(footer.getContext()).inflate(res, footer);
        if (mStatus == STATUS_MORE && !mLoading) {
            mLoading = true;
            // Posted, so the listener's changes to the adapter do not land inside a layout pass.
            footer.post(() -> {
                if (mStatus == STATUS_MORE && mLoading) mMoreListener.onLoadMore();
            });
        }
    }
}
