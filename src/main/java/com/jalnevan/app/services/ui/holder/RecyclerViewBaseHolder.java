/*
 * Base RecyclerView holder that keeps a Context and leaves filling the item view with one item of
 * type T to subclasses.
 */
package com.jalnevan.app.services.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerViewBaseHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;

    public RecyclerViewBaseHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }


    /**
     * Subclasses implement this to show data at the given position in itemView.
     */
    public abstract void onBind(int position, T data);

}
