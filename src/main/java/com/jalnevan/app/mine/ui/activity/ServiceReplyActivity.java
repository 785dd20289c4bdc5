/*
 * Shows the user's messages and the service replies as a paged list, with an empty or reload view.
 * The adapter asks for each page through its load listener. The listener queries the API with the
 * page number and size, passes the results or the error back to the adapter, and then updates the
 * empty view from the adapter's item count.
 */
package com.jalnevan.app.mine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.LeaveMessageResponse;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.adapter.ServiceReplyAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.ui.adapter.LoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.LoadMoreRecyclerView;

/**
 * 客服回复:用户留言与客服回复的分页列表
 */
public class ServiceReplyActivity extends ToolbarActivity {

    private LoadMoreRecyclerView recyclerView;
    private EmptyView emptyView;
    private ServiceReplyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_reply);
        setTitle(R.string.service_reply);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_service_reply);
        emptyView = (EmptyView) findViewById(R.id.ev_service_reply);
        // The views must be found before initData, which uses them.
        initData();
    }

    private void initData() {
        // The layout manager is set before the adapter so the list can lay out items as soon as
        // they arrive.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServiceReplyAdapter(this, recyclerView);
        adapter.setOnLazyPagerListener(new LoadMoreRecyclerAdapter.OnLoadPagerListener() {
            @Override
            public void onLoad(int page, int pageSize) {
                API.queryUserLeaMess(ServiceReplyActivity.this, page, pageSize, new ResponseListener<LeaveMessageResponse>() {
                    @Override
                    public void onSuccess(LeaveMessageResponse response) {
                        // A response without data passes null records to the adapter.
                        adapter.fillLoadData(response.getData() != null ? response.getData().getRecords() : null);
                        // A count of one or less is treated as no records and shows the no-data
                        // state; otherwise the empty view is hidden.
                        if (adapter.getItemCount() <= 1) {
                            emptyView.setEmptyStatus(R.string.no_data);
                        } else {
                            emptyView.hide();
                        }
                    }

                    @Override
                    public void onError(HError error) {
                        // The error code and message go to the adapter first so its own state
                        // records the failure.
                        adapter.onLoadDataError(error.getErrorCode(), error.getErrorMsg());
                        // The reload view appears only when the list has nothing to show; when
                        // records are already loaded, the list stays visible.
                        if (adapter.getItemCount() <= 1) {
                            emptyView.setReloadState(error.getErrorCode());
                        }
                    }
                });
            }
        });
        // The load listener is set and the adapter attached before resetAndLoad is called.
        recyclerView.setAdapter(adapter);
        adapter.resetAndLoad();
    }
}
