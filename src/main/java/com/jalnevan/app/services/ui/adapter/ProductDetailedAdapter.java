/*
 * 产品详情列表：detail images come first, then an optional "more" title row, then ProductFeedVo rows from
 * dataList. getItemCounts sums these three parts onto the base count. getItemViewTypes chooses a
 * row type from the position alone. onBindViewHolders subtracts the image and title offsets to
 * reach the dataList index. setImageList and isShowTitle only assign fields and do not refresh the
 * list themselves.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.app.api.vo.BlissGoodsDetailImageVo;
import com.jalnevan.app.api.vo.ProductFeedVo;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ui.holder.AstirHolder;
import com.jalnevan.app.services.widget.LoadMoreRecyclerView;
import com.jalnevan.app.services.widget.ResizableImageView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 产品详情
 */

public class ProductDetailedAdapter extends LoadMoreRecyclerAdapter<ProductFeedVo> {
    /**
     * View type ids returned by getItemViewTypes; onCreateViewHolders builds a product row for any
     * id other than IMAGE_TYPE or PRODUCT_TITLE.
     */
    private static final int IMAGE_TYPE = 0x3;
    private static final int PRODUCT_TITLE = 0x4;
    private static final int PRODUCT_TYPE = 0x5;
    /**
     * 是否显示更多
     */
    private boolean isShowTitle;

    /**
     * A null list is treated as having no images in every count and offset.
     */
    private List<BlissGoodsDetailImageVo> imageList;

    public ProductDetailedAdapter(Context context, LoadMoreRecyclerView mLoadMoreRecyclerView, List<BlissGoodsDetailImageVo> imageList) {
        // No empty view is passed to the base adapter.
        super(context, mLoadMoreRecyclerView, null);
        this.imageList = imageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == IMAGE_TYPE) {
            // Image rows are built in code at full width with wrapped height; FIT_XY stretches the
            // bitmap to the view's bounds.
            ResizableImageView imageView = new ResizableImageView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ImageHolder(imageView);
        } else if (viewType == PRODUCT_TITLE) {
            TextView textView = new TextView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(Color.BLACK);
            // The dimension is applied as raw pixels, so the user's font scale does not change it.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.w24));
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.h60), 0, context.getResources().getDimensionPixelOffset(R.dimen.h20));
            textView.setText(R.string.more_boutique);
            holder = new TitleHolder(textView);

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_astir, parent, false);
            holder = new AstirHolder(view,context);
        }

        return holder;
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            int itemViewTypes = getItemViewTypes(position);
            switch (itemViewTypes) {
                case IMAGE_TYPE:
                    // Image rows occupy positions 0 to imageList.size()-1, so the position is used
                    // directly as the list index.
                    if (holder instanceof ImageHolder && imageList != null && imageList.size() > 0) {
                        ImageHolder imageHolder = (ImageHolder) holder;
                        BlissGoodsDetailImageVo imageVo = imageList.get(position);
                        if (imageVo != null) {
                            String detailUrl = imageVo.getDetailUrl();
                            String detailUrlH = imageVo.getDetailUrlH();
                            String detailUrlW = imageVo.getDetailUrlW();
                            try {
                                // The width and height strings are parsed for the override size. A
                                // null or non-numeric value makes parseInt throw, and the catch
                                // then shows the placeholder icon. The memory cache is skipped for
                                // these images.
                                Glide.with(Utils.getContext())
                                        .load(detailUrl)
                                        .skipMemoryCache(true)
                                        .override(Integer.parseInt(detailUrlW), Integer.parseInt(detailUrlH))
                                        .placeholder(R.mipmap.ic_image)
                                        .error(R.mipmap.ic_image)
                                        .crossFade()
                                        .centerCrop()
                                        .into(imageHolder.image);
                            } catch (Exception e) {
                                e.printStackTrace();
                                imageHolder.image.setImageResource(R.mipmap.ic_image);
                            }

                        }
                    }
                    break;
                case PRODUCT_TYPE:
                    // Converts the adapter position to a dataList index. With 3 images and the
                    // title shown, position 5 becomes 5-3-1 = 1.
                    if (imageList != null) {
                        position -= imageList.size();
                    }
                    if (isShowTitle) {
                        position -= 1;
                    }
                    if (holder instanceof AstirHolder && position < dataList.size() && dataList.get(position) != null) {
                        AstirHolder astirHolder = (AstirHolder) holder;
                        ProductFeedVo productFeedVo = dataList.get(position);
                        if (productFeedVo != null) {
                            astirHolder.onBind(position, productFeedVo);
                        }

                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCounts(int count) {
        // Starts from the count given by the base adapter. With count 0, 3 images, the title and
        // 10 products, the result is 14.
        int counts = count;
        if (imageList != null) {
            counts += imageList.size();
        }
        if (isShowTitle) {
            counts++;
        }
        if (dataList != null) {
            counts += dataList.size();
        }
        return counts;
    }

    @Override
    public int getItemViewTypes(int position) {
        // Any position below the image count is an image row.
        if (imageList != null && imageList.size() > 0 && position < imageList.size()) {
            return IMAGE_TYPE;
        } else if (isShowTitle && ((imageList != null && position - imageList.size() == 0) || position == 0)) {
            return PRODUCT_TITLE;
        }
        return PRODUCT_TYPE;
    }

    /**
     * 详情图片holder
     */
    private static class ImageHolder extends RecyclerView.ViewHolder {
        /**
         * The holder's own item view, kept so it can be bound without findViewById.
         */
        ResizableImageView image;

        public ImageHolder(ResizableImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }

    /**
     * 更多滑动标题头
     */

    private static class TitleHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the fixed "more" text; onBindViewHolders binds nothing for this type.
         */
        public TitleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Changing the list shifts every later position; the caller must refresh the adapter.
     */
    public void setImageList(List<BlissGoodsDetailImageVo> imageList) {
        this.imageList = imageList;
    }

    /**
     * Adds or removes the title row, which moves every product row by one.
     */
    public void isShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }
}
