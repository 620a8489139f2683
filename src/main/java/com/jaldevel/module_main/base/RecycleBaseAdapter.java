/*
 * RecyclerView adapter over the caller's own list (not a copy), so rows added through addNewData
 * show in that list too. A tap on a row's click_item view, or on the row when it has none, goes to
 * the OnItemClickListener with the row's position.
 */
package com.jaldevel.module_main.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class RecycleBaseAdapter<T, VH extends RecycleBaseHolder> extends RecyclerView.Adapter<VH> {

    protected ArrayList<T> list;
    protected Activity activity;
    private OnItemClickListener onItemClickListener;

    public RecycleBaseAdapter(ArrayList<T> list) {
        this.list = list;
    }

    public RecycleBaseAdapter(Activity activity, ArrayList<T> list) {
        this(list);
        this.activity = activity;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public T getItemByPosition(int position) {
        return list.get(position);
    }

    /**
     * For adapters that report more rows than the list holds (getItemCount overridden), the
     * position wraps round the list.
     */
    public T getItemWithOtherCount(int position) {
        return list.get(position % list.size());
    }

    public View inflateLayout(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void addNewData(ArrayList<T> newData) {
        list.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        View clickView = holder.click_item != null ? holder.click_item : holder.itemView;
        clickView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        onBindChildViewHolder(holder, position);
    }

    protected abstract void onBindChildViewHolder(VH holder, int position);

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
