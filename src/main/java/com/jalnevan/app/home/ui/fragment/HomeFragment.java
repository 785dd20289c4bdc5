/*
 * Builds a home tab with feed sections above a two-column product grid, plus an empty/error view
 * over the list. initView inflates the list and sets up the title bar, then initData wires the
 * adapter, paging and grid spans, and initEvent hooks the retry button. Two requests work
 * together. API.index loads the feed sections and sets isEmptyData, while API.indexGoods loads
 * product pages for the adapter's onLoad callback. The first feed result, and the first after each
 * retry, calls adapter.resetAndLoad. When a product page is empty or fails, isEmptyData from the
 * latest feed result decides whether the empty/error view is shown.
 */
package com.jalnevan.app.home.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.IndexProductResponse;
import com.jalnevan.app.api.response.IndexResponse;
import com.jalnevan.app.api.vo.HomeVo;
import com.jalnevan.app.api.vo.IndexVo;
import com.jalnevan.app.api.vo.PageVo;
import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.home.R;
import com.jalnevan.app.home.ui.adapter.HomeProductAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.ui.fragment.TabFragment;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import java.util.List;

public class HomeFragment extends TabFragment   {

    // 请求数据是否为空
    private boolean   isEmptyData = false;

    private EmptyView emptyView;

    private HomeProductAdapter adapter;

    private RefreshLoadRecyclerView recyclerView;
    // 是否是第一次请求特色板块数据
    private boolean isFirstLoad = true;

    @Override
    public void initView() {
        // Inflated with no parent and attached through addView below, so layout attributes on the
        // layout's root are not applied here.
        View contentView = LayoutInflater.from(context).inflate(R.layout.refresh_recycler_view, null);
        recyclerView = contentView.findViewById(R.id.refresh_recyclerView);
        // Starts in the loading state until the first product response or error changes it.
        emptyView = recyclerView.getEmptyView();
        // emptyView 设置状体
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);

        /** 设置title默认title问字体为 Bliss Bakery */
        setTitle(R.string.bliss_bakery_title);
        /** 隐藏搜索图标 */
        isHiddenSearch(true);
        /** 隐藏右边文本 收藏或者 弹出列表的 - */
        isHiddenRightText(true);
        /** 隐藏购物车图标 */
        isHiddenShoppingCar(true);
        addView(contentView);
        // initData and initEvent both rely on recyclerView and emptyView being assigned above.
        initData();
        initEvent();

    }

    private void initData() {
        GridLayoutManager layoutManage = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManage);
        // Created with null data; rows arrive later through setFeedList and fillData.
        adapter = new HomeProductAdapter(context, recyclerView, null);
        // 是否启动侧滑
        recyclerView.getPtrClassicFrameLayout().disableWhenHorizontalMove(true);
        // 设置适配器
        recyclerView.setAdapter(adapter);
        // 添加刷新数据监听
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(final int type, int page, int pageSize) {
                // A pull refetches the feed sections as well as product page one; load-more
                // fetches only the next product page. isFirstLoad is already false here, so this
                // refetch does not call resetAndLoad again.
                if (type == RefreshLoadMoreRecyclerAdapter.PULL) {
                    getHomeTypeData();
                }

                API.indexGoods(context, page, pageSize, new ResponseListener<IndexProductResponse>() {
                    @Override
                    public void onSuccess(IndexProductResponse response) {
                        // Only a page with a non-null record list hides the empty view and passes
                        // the page title to the adapter before the rows.
                        if (response.getData() != null && response.getData().getRecords() != null) {
                            EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
                            PageVo<RecordsProductVo> pageVo = response.getData();
                            // 获取精选类型的默认值
                            String title = pageVo.getTitle();
                            List<RecordsProductVo> recordList = pageVo.getRecords();
                            adapter.setTitle(title);
                            adapter.fillData(type, recordList);

                        }else {
                            // The adapter still gets a result of the same type, with no records.
                            adapter.fillData(type, null);
                            if (isEmptyData) {
                                EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.EMPTY_STATE);
                            } else {
                                EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
                            }
                        }
                    }

                    @Override
                    public void onError(HError error) {
                        if (isEmptyData) {
                            // The error code and message appear only when there is no feed content
                            // to show instead.
                            EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
                        } else {
                            EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
                        }
                        adapter.fillData(type, null);
                    }
                });
            }
        });

        // The grid has two spans, so products sit two to a row while every other view type fills a
        // whole row.
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // 商品条目占一列, 其余占满两列
                if (adapter.HOME_PRODUCT_TYPE == viewType) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        // Starts the first feed request; its result calls resetAndLoad through setTypeData.
        getHomeTypeData();
    }
    private void initEvent() {
        emptyView.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the flag makes the next feed result call resetAndLoad again, so
                // product loading restarts after a retry.
                isFirstLoad = true;
                getHomeTypeData();
            }
        });
    }

    // 主页面获取 特色 去吧 日历数据等等
    public void getHomeTypeData() {
        API.index(context, new ResponseListener<IndexResponse>() {
            @Override
            public void onSuccess(IndexResponse response) {
                if (response.getData() != null) {
                    HomeVo homeVo = response.getData();
                    List<IndexVo> feedList = homeVo.getFeedDataList();
                    setTypeData(feedList);
                } else {
                    setTypeData(null);
                }
            }

            @Override
            public void onError(HError error) {
                // Keeps the listener's default error handling, then treats the feed as empty.
                super.onError(error);
                setTypeData(null);
            }
        });
    }

    private void setTypeData(List<IndexVo> feedList) {
        // Null and empty lists both count as empty. For example, three feed items set false, so a
        // later failed product page hides the empty view rather than showing the error.
        isEmptyData = feedList == null || feedList.size() == 0;
        adapter.setFeedList(feedList);
        if (isFirstLoad) {
            isFirstLoad = false;
            adapter.resetAndLoad();
        }
    }
}
