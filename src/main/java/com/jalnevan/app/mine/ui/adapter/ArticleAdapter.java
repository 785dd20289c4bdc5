/*
 * Binds favorited content items into list rows, shows a selection mark for each item and sends row
 * clicks to a single item-click listener. The listener is passed to the base adapter and also kept
 * here, so rows can call it directly with the bound position.
 */
package com.jalnevan.app.mine.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jalnevan.app.api.vo.ContentVo;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.ui.holder.ContentHolder;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

/**
 * 收藏的资讯列表适配器
 */
public class ArticleAdapter extends RefreshLoadMoreRecyclerAdapter<ContentVo> {

    /**
     * Copy of the listener given to setOnItemClickListener; null until one is set.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public ArticleAdapter(Context context, RefreshLoadRecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_content_list, parent, false);
        return new ContentHolder(view, context, 0, true);
    }

    @Override
    public void onBindViewHolders(final RecyclerView.ViewHolder holder, final int position) {
        // An out-of-range position or a null item is skipped, and the row is left as it was.
        if (position < 0 || position >= dataList.size() || dataList.get(position) == null) return;
        ContentVo contentVo = dataList.get(position);
        ((ContentHolder) holder).onBind(position, contentVo);
        //选中标记
        ImageView select = (ImageView) holder.itemView.findViewById(R.id.iv_content_delete);
        // The mark follows the item's isSelect flag at bind time, so a changed flag shows only
        // after the row is rebound.
        select.setImageResource(contentVo.isSelect() ? R.mipmap.ic_select_circle : R.mipmap.ic_un_select_circle);
        //条目点击交给列表处理（查看或选中）
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is replaced on each bind. It passes a null parent and the
                // position captured when the row was bound. With no listener set, a click does
                // nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, position, getItemId(position));
                }
            }
        });
    }
}
