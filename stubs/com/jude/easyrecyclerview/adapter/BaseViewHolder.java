// Stand-in for EasyRecyclerView's BaseViewHolder (com.jude.easyrecyclerview), written for this project.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/** A row of a {@link RecyclerArrayAdapter}: inflates its layout and is given its item by setData. */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public void setData(M data) {
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** The position of this row's item in the adapter's data (-1 while it has none). */
    public int getDataPosition() {
        return getAdapterPosition();
    }
}
