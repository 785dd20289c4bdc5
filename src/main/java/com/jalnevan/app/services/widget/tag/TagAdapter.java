/*
 * Gives a tag layout its item count, its items and a view for each item; subclasses build the
 * views.
 */
package com.jalnevan.app.services.widget.tag;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签的数据适配器
 */
public abstract class TagAdapter<T> {

    protected final Context context;
    private final List<T> datas;

    public TagAdapter(Context context, List<T> datas) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0. A given list is stored as is,
        // not copied.
        this.datas = datas != null ? datas : new ArrayList<T>();
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** 创建第position个标签的View */
    public abstract View getView(FlowLayout parent, int position, T t);
}
