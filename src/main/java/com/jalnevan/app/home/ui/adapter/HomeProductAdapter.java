/*
 * Renders the home screen as one list in three sections: a row for each IndexVo feed, then a title
 * row that appears only when products exist, then a row for each product in the inherited
 * dataList. getItemCounts and getItemViewTypes must agree on this layout, and onBindViewHolders
 * undoes the same offsets to find the product index. Each feed row is a LinearLayout that feedType
 * fills with a widget chosen by the feed's type string. The untyped feed data is converted into
 * concrete VO lists by a Gson round trip. Every click handler passes the item's type and value to
 * FeedSkipManager.skip.
 */
package com.jalnevan.app.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.BannerFeedVo;
import com.jalnevan.app.api.vo.CommonFeedVo;
import com.jalnevan.app.api.vo.ContentFeedVo;
import com.jalnevan.app.api.vo.IndexVo;
import com.jalnevan.app.api.vo.ProductFeedVo;
import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.api.vo.SceneFeedVo;
import com.jalnevan.app.api.vo.ThemeFeedVo;
import com.jalnevan.app.home.R;
import com.jalnevan.app.home.callback.ContentFeedClickListener;
import com.jalnevan.app.home.callback.CurrencyFeedClickListener;
import com.jalnevan.app.home.callback.SceneFeedClickListener;
import com.jalnevan.app.home.widget.ContentFeedList;
import com.jalnevan.app.home.widget.CurrencyFeedList;
import com.jalnevan.app.home.widget.GridFeedLinearLayout;
import com.jalnevan.app.home.widget.ProductFeedListView;
import com.jalnevan.app.home.widget.SceneFeed;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.callback.FeedClickListener;
import com.jalnevan.app.services.callback.OnItemClickListener;
import com.jalnevan.app.services.manager.FeedSkipManager;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.ui.holder.ProductHolder;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.services.widget.viewpage.BlissViewHolderCreator;
import com.jalnevan.app.services.widget.viewpage.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 主页下的商品列表适配器
 */
public class HomeProductAdapter extends RefreshLoadMoreRecyclerAdapter<RecordsProductVo> {
    /**
     * Top rows of the list, one per entry; it may be null, and every method checks for that before
     * using its size.
     */
    private List<IndexVo> feedList;
    /**
     * Text for the product title row. It is only read during binding.
     */
    private String productTitle;
    private LayoutInflater inflater;
    private Gson gson;


    /**
     * These view types must stay distinct, because onCreateViewHolders treats any value other than
     * the banner and title types as a product row.
     */
    public final int HOME_BANNER_TYPE = 0x3;
    public final int HOME_PRODUCT_TITLE = 0x4;
    public final int HOME_PRODUCT_TYPE = 0x5;


    /**
     * Product rows come from the inherited dataList rather than from this constructor, which
     * passes null for that list.
     */
    public HomeProductAdapter(Context context, RefreshLoadRecyclerView refreshLoadRecyclerView, List<IndexVo> feedList) {
        super(context, refreshLoadRecyclerView, null);
        this.feedList = feedList;
        inflater = LayoutInflater.from(context);
        gson = new Gson();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        // The final else catches HOME_PRODUCT_TYPE and any unknown type, so every such row gets a
        // product holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == HOME_BANNER_TYPE) {
            View feedView = inflater.inflate(R.layout.item_home_feed_container, parent, false);
            holder = new FeedContainerHolder(feedView);
        } else if (viewType == HOME_PRODUCT_TITLE) {
            View titleView = inflater.inflate(R.layout.item_home_product_title, parent, false);
            holder = new ProductTitleHolder(titleView);
        } else {
            View productView = inflater.inflate(R.layout.item_product, parent, false);
            holder = new ProductHolder(productView, context);
        }
        return holder;
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        // The type is worked out again from the position, and each case also checks the holder's
        // class, so a mismatched holder is skipped rather than cast.
        int itemViewTypes = getItemViewTypes(position);
        switch (itemViewTypes) {
            case HOME_BANNER_TYPE:
                if (holder instanceof FeedContainerHolder) {
                    FeedContainerHolder feedHolder = (FeedContainerHolder) holder;
                    // Holders are recycled, so the widget left from an earlier feed is removed
                    // first; otherwise widgets would pile up in one row.
                    feedHolder.feedContainer.removeAllViews();
                    IndexVo indexVo = feedList.get(position);
                    feedType(feedHolder.feedContainer, indexVo);
                }
                break;
            case HOME_PRODUCT_TITLE:
                if (holder instanceof ProductTitleHolder) {
                    ProductTitleHolder titleHolder = (ProductTitleHolder) holder;
                    titleHolder.productTitle.setText(productTitle);
                }
                break;
            case HOME_PRODUCT_TYPE:
                // This maps the adapter position to a dataList index. With 3 feeds and 10
                // products, position 4 becomes 4 - 3 = 1, and then 0 after removing the title row,
                // which is the first product.
                if (feedList != null)
                    position = position - feedList.size();
                if (dataList != null && dataList.size() > 0)
                    position -= 1;

                // Positions that fall outside dataList after the shift are ignored rather than
                // throwing.
                if (dataList != null && position >= 0 && position < dataList.size()) {
                    if (holder instanceof ProductHolder) {
                        ProductHolder productHolder = (ProductHolder) holder;
                        RecordsProductVo recordsProductVo = dataList.get(position);
                        if (recordsProductVo != null) {
                            productHolder.onBind(position, recordsProductVo);
                        }
                    }
                }
                break;
        }
    }


    //计算item总个数
    @Override
    public int getItemCounts(int count) {
        if (feedList != null) {
            count += feedList.size();
        }
        if (dataList != null && dataList.size() > 0)
            count += 1;
        if (dataList != null)
            count += dataList.size();
        return count;
    }


    //设置 item 类型
    @Override
    public int getItemViewTypes(int position) {
        // With 2 feeds and 5 products, positions 0–1 are feeds, 2 is the title and 3–7 are
        // products. With no feeds, the title sits at 0. When dataList is empty there is no title
        // row, and any position past the feeds is typed as a product.
        int type;
        if (feedList != null && position < feedList.size()) {
            type = HOME_BANNER_TYPE;
        } else if (feedList != null && feedList.size() > 0) {
            if (dataList != null && dataList.size() > 0 && position == feedList.size()) {
                type = HOME_PRODUCT_TITLE;
            } else {
                type = HOME_PRODUCT_TYPE;
            }
        } else {
            if (dataList != null && dataList.size() > 0 && position == 0) {
                type = HOME_PRODUCT_TITLE;
            } else {
                type = HOME_PRODUCT_TYPE;
            }
        }
        return type;
    }


    /**
     * Builds one widget from the feed's type: "1" banner, "2" scene, "3" theme grid, "4" currency
     * list, "5" content list, "7" product feed list. Any other value adds nothing and leaves the
     * container empty.
     */
    private void feedType(LinearLayout feedContainer, IndexVo indexVo) {
        if (indexVo == null || indexVo.getFeedDatas() == null) {
            return;
        }

        String type = indexVo.getType();
        List<Object> feedDatas = indexVo.getFeedDatas();
        // This local shadows the field of the same name. It is the feed's own title, not the
        // product section title.
        final String productTitle = indexVo.getTitle();
        String slogon = indexVo.getSlogon();

        if (feedDatas == null || feedDatas.size() <= 0) {
            return;
        }

        if ("1".equals(type)) {
            try {
                // Serializing the generic objects and parsing them back turns them into the typed
                // list that the widget needs. A JsonSyntaxException is only logged, so that feed's
                // row stays empty.
                String toJson = gson.toJson(feedDatas);
                final List<BannerFeedVo> bannerList = gson.fromJson(toJson, new TypeToken<List<BannerFeedVo>>() {
                }.getType());
                ConvenientBanner banner = new ConvenientBanner(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.h540));
                layoutParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.h60));
                banner.setLayoutParams(layoutParams);
                banner.setCanLoop(true);
                banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                banner.setPages(new BlissViewHolderCreator<LocalImageHolderAdapter>() {
                    @Override
                    public LocalImageHolderAdapter createHolder() {
                        return new LocalImageHolderAdapter();
                    }
                }, bannerList).setPageIndicator(new int[]{R.mipmap.ic_un_select_circle, R.mipmap.ic_select_circle}).startTurning(Constants.MainTab.START_AUTO_PLAY_TIME);
                // This runs after startTurning and overrides the earlier setCanLoop(true). A
                // banner with a single image neither loops nor shows indicator dots.
                if (bannerList != null && bannerList.size() > 1) {
                    banner.setCanLoop(true);
                    banner.setPointViewVisible(true);
                } else {
                    banner.setCanLoop(false);
                    banner.setPointViewVisible(false);
                }
                banner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The index is checked against bannerList, and null entries are skipped
                        // before their type and value are read.
                        if (position >= 0 && bannerList != null && position < bannerList.size()) {
                            if (null != bannerList.get(position)) {
                                BannerFeedVo bannerFeedVo = bannerList.get(position);
                                FeedSkipManager.skip(context, bannerFeedVo.getType(), bannerFeedVo.getValue());
                            }
                        }
                    }
                });
                feedContainer.addView(banner);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else if ("2".equals(type)) {
            try {
                String toJson = gson.toJson(feedDatas);
                List<SceneFeedVo> sceneFeedVos = gson.fromJson(toJson, new TypeToken<List<SceneFeedVo>>() {
                }.getType());
                SceneFeed sceneFeed = new SceneFeed(context);
                // The scene widget and the type "7" widget are both handed the refresh view's
                // frame layout as their parent.
                sceneFeed.setParent(refreshLoadRecyclerView.getPtrClassicFrameLayout());
                sceneFeed.setSceneData(sceneFeedVos, new SceneFeedClickListener() {
                    @Override
                    public void sceneItemClick(View v, SceneFeedVo data) {
                        FeedSkipManager.skip(context, data.getType(), data.getValue());
                    }
                });
                // Only the scene feed shows the slogon; the grid, content and product feeds use
                // the title instead.
                sceneFeed.setSceneTitle(slogon);
                feedContainer.addView(sceneFeed);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else if ("3".equals(type)) {
            try {
                String toJson = gson.toJson(feedDatas);
                List<ThemeFeedVo> themeFeedList = gson.fromJson(toJson, new TypeToken<List<ThemeFeedVo>>() {
                }.getType());
                GridFeedLinearLayout gridFeed = new GridFeedLinearLayout(context);
                gridFeed.setFeedList(themeFeedList, productTitle, new FeedClickListener() {
                    @Override
                    public void onClick(View v, ThemeFeedVo feed) {
                        FeedSkipManager.skip(context,feed.getType(),feed.getValue());
                    }
                });
                feedContainer.addView(gridFeed);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else if ("4".equals(type)) {
            try {
                String toJson = gson.toJson(feedDatas);
                List<CommonFeedVo> commonFeedList = gson.fromJson(toJson, new TypeToken<List<CommonFeedVo>>() {
                }.getType());
                CurrencyFeedList currencyFeedList = new CurrencyFeedList(context);
                currencyFeedList.setCurrencyFeedList(commonFeedList, new CurrencyFeedClickListener() {
                    @Override
                    public void onClickListener(View v, CommonFeedVo data) {
                        FeedSkipManager.skip(context, data.getType(), data.getValue());
                    }
                });
                feedContainer.addView(currencyFeedList);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else if ("5".equals(type)) {
            try {
                String toJson = gson.toJson(feedDatas);
                List<ContentFeedVo> contentFeedDataList = gson.fromJson(toJson, new TypeToken<List<ContentFeedVo>>() {
                }.getType());
                ContentFeedList contentFeedList = new ContentFeedList(context);
                contentFeedList.setContentFeedList(contentFeedDataList, new ContentFeedClickListener() {
                    @Override
                    public void contentItemClick(View v, ContentFeedVo data) {
                        FeedSkipManager.skip(context, data.getType(), data.getValue());
                    }
                });
                contentFeedList.setContentTitle(productTitle);
                feedContainer.addView(contentFeedList);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else if ("7".equals(type)) {
            try {
                String toJson = gson.toJson(feedDatas);
                List<ProductFeedVo> productFeedDataList = gson.fromJson(toJson, new TypeToken<List<ProductFeedVo>>() {
                }.getType());
                ProductFeedListView productFeedList = new ProductFeedListView(context);
                productFeedList.setParent(refreshLoadRecyclerView.getPtrClassicFrameLayout());
                productFeedList.setProductFeedList(productFeedDataList);
                productFeedList.setFeedTitle(productTitle);
                feedContainer.addView(productFeedList);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Replacing the feeds shifts every product position, so the whole list is refreshed.
     */
    public void setFeedList(List<IndexVo> feedList) {
        this.feedList = feedList;
        notifyDataSetChanged();
    }


    /**
     * This does not notify the adapter, so the title row keeps its old text until it is bound
     * again, for example after setFeedList or a data change.
     */
    public void setTitle(String productTitle) {
        this.productTitle = productTitle;
    }


    /**
     * Holds the single TextView that shows productTitle.
     */
    public static class ProductTitleHolder extends RecyclerView.ViewHolder {
        private TextView productTitle;

        public ProductTitleHolder(View itemView) {
            super(itemView);
            productTitle = (TextView) itemView.findViewById(R.id.tv_home_product_title);
        }
    }

    /**
     * Wraps the LinearLayout that feedType clears and refills on each bind.
     */
    public static class FeedContainerHolder extends RecyclerView.ViewHolder {
        private LinearLayout feedContainer;

        public FeedContainerHolder(View itemView) {
            super(itemView);
            feedContainer = (LinearLayout) itemView.findViewById(R.id.ll_home_feed_container);
        }
    }
}
