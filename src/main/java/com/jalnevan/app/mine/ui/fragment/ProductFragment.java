/*
 * Shows the user's collected products in a two-column grid, loads pages through API.collectionList
 * and tells other components through EventBus whether the list is empty. onInflateView finds the
 * recycler and its empty view. initData then wires the adapter, its page-load listener and span
 * sizes and starts the first load, and initEvent adds the click handlers; initEvent must run after
 * initData because it uses the adapter that initData creates. Each successful load refills the
 * adapter and copies its list into the inherited mData, which the item click handler indexes. When
 * prop is 2, taps toggle items in the inherited selectList, and confirmDialogButtonCallback sends
 * their goods ids for deletion.
 */
package com.jalnevan.app.mine.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.AdapterView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.CollectionEvent;
import com.jalnevan.app.api.response.CollectionProductListResponse;
import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.adapter.ProductCollectionAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.activity.ProductDetailedActivity;
import com.jalnevan.app.services.ui.adapter.LoadMoreRecyclerAdapter;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductFragment extends CollectionFragment<RecordsProductVo> {
    private ProductCollectionAdapter adapter;
    private RefreshLoadRecyclerView recyclerView;
    private EmptyView emptyView;

    @Override
    protected int getLayoutResource() {
        return R.layout.refresh_recycler_view;
    }

    @Override
    public void onInflateView(View contentView) {
        recyclerView = (RefreshLoadRecyclerView) contentView.findViewById(R.id.refresh_recyclerView);
        emptyView = recyclerView.getEmptyView();

        // Starts in the loading state; the success callback later switches the empty view to
        // hidden and the error callback switches it to the error state.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);

        initData();
        initEvent();
    }

    private void initData() {
        GridLayoutManager layoutManage = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManage);
        adapter = new ProductCollectionAdapter(context, recyclerView, null);
        recyclerView.setAdapter(adapter);

        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(int type, int page, int pageSize) {
                // Requests one page with the type string "1", the same value later passed to
                // requestDeleteCollection, and hands the listener's type through to fillData
                // unchanged.
                API.collectionList(context, "1", page, pageSize, new ResponseListener<CollectionProductListResponse>() {
                    @Override
                    public void onSuccess(CollectionProductListResponse response) {
                        // 设置空布局为数据状态
                        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
                        // A null data object, a null record list and an empty record list all
                        // reach fillData as null, so the adapter sees a single empty-page case.
                        if (response.getData() != null) {
                            List<RecordsProductVo> records = response.getData().getRecords();
                            if (records != null && records.size() > 0) {
                                adapter.fillData(type, records);
                            } else {
                                adapter.fillData(type, null);
                            }
                        } else {
                            adapter.fillData(type, null);
                        }
                        // mData must be refreshed after every fill, because the click handler
                        // checks positions against it and reads items from it.
                        mData = adapter.getListData();
                        showActivityState();
                    }

                    @Override
                    public void onError(HError error) {
                        // Runs the base listener's error handling before showing the error code
                        // and message in the empty view.
                        super.onError(error);
                        // 设置空布局为失败状态
                        EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
                    }
                });
            }
        });

        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Normal items take one of the two columns, and every other view type returns 2
                // and fills the whole row; for example, a TYPE_NORMAL item at position 5 gets span
                // 1.
                int itemViewType = adapter.getItemViewType(position);
                return itemViewType == LoadMoreRecyclerAdapter.TYPE_NORMAL ? 1 : 2;
            }
        });

        adapter.resetAndLoad();
    }

    /**
     * Posts NOT_EMPTY_ACTIVITY only when the adapter reports more than one item; a count of 0 or
     * 1, or no adapter yet, posts IS_EMPTY_ACTIVITY.
     */
    private void showActivityState() {
        if (adapter != null) {
            if (adapter.getItemCount() > 1) {
                EventBus.getDefault().post(new CollectionEvent(CollectionEvent.NOT_EMPTY_ACTIVITY));
            } else {
                EventBus.getDefault().post(new CollectionEvent(CollectionEvent.IS_EMPTY_ACTIVITY));
            }
        } else {
            EventBus.getDefault().post(new CollectionEvent(CollectionEvent.IS_EMPTY_ACTIVITY));
        }
    }

    private void initEvent() {
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips positions past the end of mData and null entries before using the item.
                if (position < mData.size() && mData.get(position) != null) {
                    RecordsProductVo productVo = mData.get(position);
                    // When prop is 2, a tap flips the item's select flag and keeps selectList in
                    // step; otherwise it opens the product detail screen with the item's type and
                    // goods id.
                    if (prop == 2) {
                        productVo.setSelect(!productVo.isSelect());
                        if (productVo.isSelect()) {
                            selectList.add(productVo);
                        } else {
                            if (selectList.contains(productVo)) {
                                selectList.remove(productVo);
                            }
                        }
                        // Redraws the whole list so that the changed select flag shows.
                        adapter.notifyDataSetChanged();
                    } else {
                        String goodsId = productVo.getGoodsId();
                        String goodsType = productVo.getType();
                        Intent intent = new Intent(context, ProductDetailedActivity.class);
                        intent.putExtra("detailedType", goodsType);
                        intent.putExtra("detailedId", goodsId);
                        Utils.switchActivity(intent);
                    }
                }
            }
        });
        // The empty view's refresh button calls adapter.onLoadMore, and does nothing while no
        // adapter exists.
        emptyView.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    adapter.onLoadMore();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-posts the empty or non-empty state each time the fragment becomes visible, so
        // receivers get this fragment's current state again.
        if (!hidden) {
            showActivityState();
        }
    }

    @Override
    protected void confirmDialogButtonCallback() {
        // Does nothing for a null or empty selection; null entries are skipped, so the id list can
        // be shorter than selectList.
        if (selectList != null && selectList.size() > 0) {
            List<String> deleteIdList = new ArrayList<>();
            for (RecordsProductVo productVo : selectList) {
                if (productVo != null) {
                    String goodsId = productVo.getGoodsId();
                    deleteIdList.add(goodsId);
                }
            }
            requestDeleteCollection("1", deleteIdList);
        }
    }

    @Override
    protected void notifyData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void autoRefreshData() {
        // Re-runs the page-load listener as a PULL load for the adapter's start page and page
        // size, calling it directly rather than through resetAndLoad.
        if (adapter != null && adapter.listener != null) {
            adapter.listener.onLoad(RefreshLoadMoreRecyclerAdapter.PULL, adapter.start_page, adapter.pageSize);
        }
    }
}
