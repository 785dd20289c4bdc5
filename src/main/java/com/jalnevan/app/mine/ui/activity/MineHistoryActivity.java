/*
 * Shows the user's browsing history as a two-column product grid and reloads it when a refresh
 * event arrives. onCreate registers with the default EventBus, binds the list view and calls
 * initData, which sets up a ProductAdapter whose load listener calls API.history and passes the
 * returned goods list back to the adapter. onDestroy unregisters from the bus. loginEvent reacts
 * only to AUTO_REFRESH_DATA events and asks the adapter to refresh itself.
 */
package com.jalnevan.app.mine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.LoginRefreshDataEvent;
import com.jalnevan.app.api.response.HistoryGoodsResponse;
import com.jalnevan.app.api.vo.HistoryGoodsVo;
import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.ui.adapter.LoadMoreRecyclerAdapter;
import com.jalnevan.app.services.ui.adapter.ProductAdapter;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 历史页面
 */

public class MineHistoryActivity extends ToolbarActivity {

    private RefreshLoadRecyclerView recyclerView;
    private ProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_recycler_view);
        // Paired with the unregister in onDestroy, so loginEvent receives events only between
        // these two calls.
        EventBus.getDefault().register(this);
        setTitle(R.string.mine_history);
        recyclerView = (RefreshLoadRecyclerView) findViewById(R.id.refresh_recyclerView);
        initData();

    }

    private void initData() {
        GridLayoutManager layoutManage = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManage);
        adapter = new ProductAdapter(this, recyclerView);
        adapter.setPageSize(10000);
        recyclerView.setAdapter(adapter);
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(final int type, int page, int pageSize) {
                // The page and pageSize given to onLoad are not passed to API.history, so every
                // load asks for the same full history list.
                API.history(MineHistoryActivity.this, new ResponseListener<HistoryGoodsResponse>() {
                    @Override
                    public void onSuccess(HistoryGoodsResponse response) {
                        // A response with null data leaves the adapter untouched for this load.
                        if( response.getData() != null){
                            HistoryGoodsVo historyGoodsVo = response.getData();
                            List<RecordsProductVo>  goodsList = historyGoodsVo.getGoodsList();
                            // type is captured from onLoad (hence final) so the adapter gets back
                            // the same load type it asked for.
                            adapter.fillData(type,goodsList);

                        }
                    }

                    @Override
                    public void onError(HError error) {
                        super.onError(error);
                        // The error is reported with the same type so the adapter can tell which
                        // load failed.
                        adapter.onLoadError(type,error.getErrorCode(),error.getErrorMsg());
                    }
                });
            }
        });
        //grid布局样式
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // With 2 spans, two TYPE_NORMAL products share a row, while any other view type fills
            // a whole row on its own.
            @Override
            public int getSpanSize(int position) {
                //类型为0的条目占1列，其余占2列
                return adapter.getItemViewType(position) == LoadMoreRecyclerAdapter.TYPE_NORMAL ? 1 : 2;
            }
        });
        // Runs last because loading goes through the listener set above, and the span lookup must
        // exist before items are laid out.
        adapter.resetAndLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
    /**
     * 收到刷新事件后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginRefreshDataEvent event) {
        // Null events and other event types are ignored, and the adapter is null-checked before it
        // is used.
        if (event != null) {
            if (event.getType() == LoginRefreshDataEvent.AUTO_REFRESH_DATA) {
                if(adapter != null){
                    adapter.autoRefresh();
                }
            }
        }
    }


}
