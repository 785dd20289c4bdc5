/*
 * Shows a pageable list of goods categories under one parent category, and opens a product sort
 * screen for the tapped entry. The parent id comes from the fragment arguments. The adapter drives
 * paging by calling onLoad with a type, page and page size, which are passed to API.goodsCategory,
 * and the result or error goes back to the adapter with the same type. initData must build the
 * adapter before initEvent registers on it.
 */
package com.jalnevan.app.goods.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.GoodsCategoryResponse;
import com.jalnevan.app.api.vo.CategoryVo;
import com.jalnevan.app.api.vo.GoodsCategoryVo;
import com.jalnevan.app.base.ui.fragment.BaseFragment;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.goods.R;
import com.jalnevan.app.goods.ui.activity.ProductSortActivity;
import com.jalnevan.app.goods.ui.adapter.GoodsToolsAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import java.util.List;

public class GoodsToolsFragment extends BaseFragment {

    private RefreshLoadRecyclerView recyclerView;
    private GoodsToolsAdapter adapter;
    /**
     * Parent category id sent with every page request; it stays 0 when the fragment has no
     * arguments.
     */
    private long categoryId;

    @Override
    public void onInflateView(View contentView) {
        recyclerView = (RefreshLoadRecyclerView) contentView.findViewById(R.id.refresh_recyclerView);
        // Must run before initEvent, which uses the adapter created here.
        initData();
        initEvent();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.refresh_recycler_view;
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryId = arguments.getLong(Constants.GoodsSkipKey.GOODS_ID_KEY);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GoodsToolsAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);
        // The adapter chooses page and pageSize and calls this listener for each load it needs.
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(final int type, int page, int pageSize) {
                API.goodsCategory(context, categoryId, page, pageSize, new ResponseListener<GoodsCategoryResponse>() {
                    @Override
                    public void onSuccess(GoodsCategoryResponse response) {
                        if (response.getData() != null) {
                            GoodsCategoryVo goodsCategoryVo = response.getData();
                            List<CategoryVo> categorys = goodsCategoryVo.getCategorys();
                            // type is passed back unchanged so the adapter can match these rows to
                            // the request that asked for them.
                            adapter.fillData(type, categorys);
                        } else {
                            // A response without data still completes the load, with null in place
                            // of rows.
                            adapter.fillData(type, null);
                        }
                    }

                    @Override
                    public void onError(HError error) {
                        super.onError(error);
                        // Passes the error code and message to the adapter along with the request
                        // type.
                        adapter.onLoadError(type, error.getErrorCode(), error.getErrorMsg());
                    }
                });
            }
        });
        // Called only after the listener is registered, since loads go through that listener.
        adapter.resetAndLoad();
    }

    private void initEvent() {
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<CategoryVo> listData = adapter.getListData();
                // Positions at or past the end of the loaded data, and null entries, are ignored.
                if (position < listData.size() && listData.get(position) != null) {
                    CategoryVo categoryVo = listData.get(position);
                    Long categoryVoId = categoryVo.getId();
                    Intent intent = new Intent(context, ProductSortActivity.class);
                    // Reuses the key this fragment reads its own category id from.
                    intent.putExtra(Constants.GoodsSkipKey.GOODS_ID_KEY, categoryVoId);
                    Utils.switchActivity(intent);
                }
            }
        });

    }


}
