/*
 * Base for ListView adapters that keeps items in its own list and leaves row views to subclasses.
 * Count and items come from that list, and the position serves as the item id.
 */
package com.jalnevan.app.base.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类:持有数据列表(副本)
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> dataSource = new ArrayList<>();

    public ListDataAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换数据(复制传入的列表,可为 null)并刷新
     */
    public void setDataSource(List<T> list) {
        // Copying before clearing keeps the data when the list passed in is dataSource itself,
        // which clear() would otherwise empty first.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        dataSource.clear();
        dataSource.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * 追加数据(不刷新,由调用者 notifyDataSetChanged)
     */
    public void addAll(List<T> list) {
        if (list != null) {
            dataSource.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < dataSource.size() ? dataSource.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
