/*
 * Feeds a content list in which an optional banner carousel takes row 0 and every later row is a
 * content item from the inherited dataList. The banner row exists only while banners is non-null
 * and non-empty. getItemCounts, getItemViewTypes and onBindViewHolders all apply that same test,
 * so content positions shift by one while it holds. setContentTopData swaps the banner list and
 * refreshes every row. The carousel view is built in onCreateViewHolders and given the current
 * data again on each bind.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnevan.app.api.vo.ContentVo;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.callback.OnItemClickListener;
import com.jalnevan.app.services.ui.activity.ContentDetailedActivity;
import com.jalnevan.app.services.ui.holder.ContentHolder;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.services.widget.viewpage.BlissViewHolderCreator;
import com.jalnevan.app.services.widget.viewpage.ConvenientBanner;

import java.util.List;

public class ContentListAdapter extends RefreshLoadMoreRecyclerAdapter<ContentVo> {

    public static final int TYPE_BANNERS = 3;
    public static final int TYPE_CONTENT = 4;

    private LayoutInflater layoutInflater;

    /**
     * Banner items. Null or empty means there is no banner row.
     */
    private List<ContentVo> banners;

    public ContentListAdapter(Context context, RefreshLoadRecyclerView loadRecyclerView, EmptyView emptyView) {
        super(context, loadRecyclerView, emptyView);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The carousel is built in code, with a height from R.dimen.h790 and a bottom margin from
        // R.dimen.h40.
        if (viewType == TYPE_BANNERS) {
            ConvenientBanner bannerView = new ConvenientBanner(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.h790));
            layoutParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.h40));
            bannerView.setLayoutParams(layoutParams);
            bannerView.setCanLoop(true);
            // Any failure while configuring the carousel is printed and swallowed, so a banner
            // holder is still returned.
            try {
                bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                bannerView.setPages(new BlissViewHolderCreator<ContentBannerImagePageAdapter>() {
                                      @Override
                                      public ContentBannerImagePageAdapter createHolder() {
                                          return new ContentBannerImagePageAdapter();
                                      }
                                  }
                                , banners)
                        .setPageIndicator(new int[]{R.mipmap.ic_un_select_circle, R.mipmap.ic_select_circle})
                        .startTurning(Constants.MainTab.START_AUTO_PLAY_TIME);
                if (banners.size() > 1) {
                    //少于两页则不循环播放
                    bannerView.setCanLoop(true);
                    bannerView.setPointViewVisible(true);
                } else {
                    bannerView.setCanLoop(false);
                    bannerView.setPointViewVisible(false);
                }
                // Opens ContentDetailedActivity for the tapped banner. It passes the banner's id
                // as a string, empty when the id is null, along with its type.
                bannerView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        ContentVo contentVo = banners.get(position);
                        if (contentVo != null) {
                            String type = contentVo.getType();
                            Long contentId = contentVo.getContentId();
                            Intent intent = new Intent(context, ContentDetailedActivity.class);
                            intent.putExtra("detailedId", contentId != null ? contentId.toString() : "");
                            intent.putExtra("detailedType", type);
                            Utils.switchActivity(intent);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder = new BannerHolder(bannerView);
        } else {
            View contentView = layoutInflater.inflate(R.layout.item_content_list, parent, false);
            holder = new ContentHolder(contentView, context, 0, false);
        }
        return holder;
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        if (null != holder) {
            int itemViewTypes = getItemViewTypes(position);
            switch (itemViewTypes) {
                case TYPE_BANNERS:
                    if (holder instanceof BannerHolder) {
                        if (null != banners && banners.size() > 0) {
                            //轮播图数据更换后重新设置页面
                            ConvenientBanner<ContentVo> bannerView = (ConvenientBanner<ContentVo>) holder.itemView;
                            // A recycled carousel gets the current list on every bind, and looping
                            // and page dots are turned on only when there is more than one banner.
                            bannerView.setDatas(banners);
                            bannerView.setCanLoop(banners.size() > 1);
                            bannerView.setPointViewVisible(banners.size() > 1);
                        }
                    }
                    break;
                case TYPE_CONTENT:
                    if (holder instanceof ContentHolder) {
                        ContentHolder contentHolder = (ContentHolder) holder;
                        // With banners present, the first content item sits at position 1, so
                        // position 1 maps to dataList index 0.
                        if (null != banners && banners.size() > 0) {
                            position--;
                        }
                        if (dataList != null && position >= 0 && position < dataList.size()) {
                            if (dataList.get(position) != null) {
                                contentHolder.onBind(position, dataList.get(position));
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Example: 3 banners and 10 items give count + 1 + 10.
     */
    @Override
    public int getItemCounts(int count) {
        //加多一个轮播项
        if (null != banners && banners.size() > 0) {
            count++;
        }
        if (null != dataList) {
            count = count + dataList.size();
        }
        return count;
    }

    @Override
    public int getItemViewTypes(int position) {
        if (null != banners && banners.size() > 0) {
            if (position == 0) {
                return TYPE_BANNERS;
            }
        }
        return TYPE_CONTENT;
    }

    /**
     * Accepts null or an empty list, either of which removes the banner row. The full refresh
     * re-runs counting and typing.
     */
    public void setContentTopData(List<ContentVo> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {

        public BannerHolder(View itemView) {
            super(itemView);
        }
    }
}
