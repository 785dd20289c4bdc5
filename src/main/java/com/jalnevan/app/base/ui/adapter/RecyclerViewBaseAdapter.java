/*
 * Base for RecyclerView adapters that holds the item list and counts rows from it. Its replace,
 * clear and remove operations each refresh the whole view. It also turns an
 * AdapterView.OnItemClickListener into row clicks, wiring each itemView while binding.
 */
package com.jalnevan.app.base.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类:持有数据列表(副本)与条目点击监听
 */
public abstract class RecyclerViewBaseAdapter<VH extends RecyclerView.ViewHolder, E> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<E> dataList = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public RecyclerViewBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置了条目点击监听时,为 itemView 绑定点击事件(position 为适配器位置)
     */
    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // The listener must be set before rows bind; rows bound earlier get no click handler until
        // they are bound again.
        if (holder != null && onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // No AdapterView exists here, so parent is null. The position is the one
                        // captured at bind time, and it stays current because remove() and
                        // setDataAll() rebind every row.
                        onItemClickListener.onItemClick(null, holder.itemView, position, getItemId(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returns the live list, so outside edits change the adapter's data but need
     * notifyDataSetChanged to show.
     */
    public List<E> getListData() {
        return dataList;
    }

    /**
     * 替换全部数据(复制传入的列表,可为 null)并刷新
     */
    public void setDataAll(List<E> list) {
        // Copying first means that passing getListData() back in does not leave the adapter empty
        // after clear().
        List<E> copy = list == null ? new ArrayList<E>() : new ArrayList<>(list);
        dataList.clear();
        dataList.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * 清空数据并刷新
     */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除一条数据并刷新
     */
    public void remove(int position) {
        // Positions outside the list are ignored and trigger no refresh.
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }
}
