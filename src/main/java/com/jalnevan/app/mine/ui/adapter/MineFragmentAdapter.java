/*
 * Shows the "guess you like" products on the "Mine" page in a load-more list. Each row is inflated
 * from item_product and handed to the shared ProductHolder. Paging and footer handling come from
 * LoadMoreRecyclerAdapter, and this class supplies only view creation and binding.
 */
package com.jalnevan.app.mine.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.services.ui.adapter.LoadMoreRecyclerAdapter;
import com.jalnevan.app.services.ui.holder.ProductHolder;
import com.jalnevan.app.services.widget.LoadMoreRecyclerView;

/**
 * 我的:猜你喜欢的商品(两列)
 */
public class MineFragmentAdapter extends LoadMoreRecyclerAdapter<RecordsProductVo> {

    public MineFragmentAdapter(Context context, LoadMoreRecyclerView recyclerView) {
        super(context, recyclerView, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
        return new ProductHolder(view, context);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        // The bounds and null checks skip rows whose data is missing, for example a position past
        // the end of the list.
        if (holder == null || position >= dataList.size() || dataList.get(position) == null) {
            return;
        }
        ((ProductHolder) holder).onBind(position, dataList.get(position));
    }
}
