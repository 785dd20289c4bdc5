/*
 * Shows category entries as rounded images with titles inside a refresh-and-load-more recycler
 * view. The parent adapter supplies dataList and context and calls onCreateViewHolders and
 * onBindViewHolders. Each holder looks up its image and title views once. Binding then fills those
 * views from the CategoryVo at that position.
 */
package com.jalnevan.app.goods.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.app.api.vo.CategoryVo;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.base.widget.transform.GlideRoundTransform;
import com.jalnevan.app.goods.R;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * 用于展示商品分类标签的适配器.
 */
public class GoodsToolsAdapter extends RefreshLoadMoreRecyclerAdapter<CategoryVo> {

    /**
     * Both arguments go straight to the parent constructor; this class keeps no fields of its own.
     */
    public GoodsToolsAdapter(Context context, RefreshLoadRecyclerView refreshLoadRecyclerView) {
        super(context, refreshLoadRecyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_tools_view, parent, false);
        return new GoodsToolsHolder(view);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        // A holder that is not a GoodsToolsHolder is skipped, so it is never cast or filled here.
        if (holder != null && holder instanceof GoodsToolsHolder) {
            GoodsToolsHolder goodsToolsHolder = (GoodsToolsHolder) holder;
            // When the position runs past the list or the entry is null, the row is left unbound
            // instead of throwing.
            if (position < dataList.size() && dataList.get(position) != null) {
                CategoryVo categoryVo=dataList.get(position);
                String name=categoryVo.getName();
                String imgUrl=categoryVo.getImgUrl();

                // The image is decoded as a bitmap, centre-cropped first and then given rounded
                // corners; the radius is the pixel size of R.dimen.w10. The ic_image placeholder
                // shows while loading and on failure.
                Glide.with(Utils.getContext()).load(imgUrl).asBitmap().placeholder(R.mipmap.ic_image)
                        .error(R.mipmap.ic_image).transform(new CenterCrop(Utils.getContext()), new GlideRoundTransform(Utils.getContext(), context.getResources()
                        .getDimensionPixelOffset(R.dimen.w10)))
                        .into(goodsToolsHolder.image);

                goodsToolsHolder.title.setText(name);
            }
        }
    }

    /**
     * Finds both child views once per inflated row, so binding does not search the view tree each
     * time.
     */
    public static class GoodsToolsHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;

        public GoodsToolsHolder(View itemView) {
            super(itemView);
            image= (ImageView) itemView.findViewById(R.id.iv_goods_tools_image);
            title= (TextView) itemView.findViewById(R.id.tv_goods_tools_title);
        }
    }
}
