/*
 * Supplies rows for a refreshable, load-more RecyclerView list of ProductFeedVo items. Each row is
 * inflated from item_astir and wrapped in an AstirHolder, and binding hands the item at that
 * position to the holder's onBind; context and dataList are fields inherited from the superclass.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevan.app.api.vo.ProductFeedVo;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ui.holder.AstirHolder;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

/**
 * 说明: Astir
 */
public class AstirRefreshAdapter extends RefreshLoadMoreRecyclerAdapter<ProductFeedVo> {

    public AstirRefreshAdapter(Context context, RefreshLoadRecyclerView refreshLoadRecyclerView) {
        super(context, refreshLoadRecyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        // Passing attachToRoot false applies the parent's layout params but lets the RecyclerView
        // attach the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_astir, parent, false);
        return new AstirHolder(view, context);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        // 占位布局
        if(holder == null || position >= dataList.size() || dataList.get(position) == null){
            // A position at or past dataList.size(), such as 10 in a list of 10 items, or a null
            // entry leaves the row unbound instead of throwing.
            return;
        }

        // UI显示
        AstirHolder astirHolder = (AstirHolder) holder;
        ProductFeedVo e = dataList.get(position);

        if(e != null) {
            astirHolder.onBind(position, e);
        }
    }
}
