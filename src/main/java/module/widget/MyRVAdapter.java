package module.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import module.common.viewholder.ItemType;

/**
 * RecyclerView adapter over a list of items. Each row is a MyBaseViewHolder, given its item by
 * setData(position, item); a tap on a row calls its onItemClick(position). Items that are ItemType
 * give their `type` as the view type.
 */
public abstract class MyRVAdapter<T> extends RecyclerView.Adapter<MyRVAdapter.MyBaseViewHolder<T>> {

    private final List<T> data = new ArrayList<>();

    @NonNull
    @Override
    public abstract MyBaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull MyBaseViewHolder<T> holder, int position) {
        holder.setData(position, getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        return item instanceof ItemType ? ((ItemType) item).getType() : 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** The adapter's own list: changes to it change the adapter (notify afterwards). */
    public List<T> getAllData() {
        return data;
    }

    public void add(T item) {
        data.add(item);
    }

    public void add(int index, T item) {
        data.add(index, item);
    }

    public void addAll(Collection<? extends T> items) {
        if (items != null) data.addAll(items);
    }

    public T removeAt(int position) {
        return data.remove(position);
    }

    public void clear() {
        data.clear();
    }

    public static class MyBaseViewHolder<T> extends RecyclerView.ViewHolder {

        public MyBaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) onItemClick(position);
            });
        }

        public void setData(int position, T data) {
        }

        public void onItemClick(int position) {
        }
    }
}
