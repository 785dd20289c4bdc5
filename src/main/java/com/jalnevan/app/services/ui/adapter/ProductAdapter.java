/*
 * Shows RecordsProductVo items from the inherited dataList as rows in a refresh-and-load-more
 * recycler view. Each row is inflated from item_product, wrapped in a ProductHolder, and filled by
 * that holder's onBind.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ui.holder.ProductHolder;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

public class ProductAdapter extends RefreshLoadMoreRecyclerAdapter<RecordsProductVo> {

    /**
     * Uses the recycler view's own empty view, so callers only need the view itself.
     */
    public ProductAdapter(Context context, RefreshLoadRecyclerView mRefreshLoadView) {
        this(context, mRefreshLoadView, mRefreshLoadView.getEmptyView());
    }

    public ProductAdapter(Context context, RefreshLoadRecyclerView mRefreshLoadView, EmptyView emptyView) {
        super(context, mRefreshLoadView, emptyView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
        return new ProductHolder(view,context);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        // Skips positions past the end of dataList and null entries, so any extra row the base
        // adapter adds is left unbound.
        if (holder != null && position < dataList.size() && dataList.get(position) != null) {
            ProductHolder productHolder = (ProductHolder) holder;

            RecordsProductVo productVo = dataList.get(position);
            if (productVo != null) {

                productHolder.onBind(position, productVo);
            }
        }
    }

}
