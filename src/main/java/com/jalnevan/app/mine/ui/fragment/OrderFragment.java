/*
 * Shows a paged, pull-to-refresh list of the user's orders, filtered by the "mineOrderState"
 * argument. The adapter drives paging through the listener: it passes a load type, page and page
 * size, and the response is handed back under the same type. Tapping an order opens one of two
 * detail screens based on the order's type. Login and delete-order events, and the fragment
 * becoming visible again, reload the first page.
 */
package com.jalnevan.app.mine.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.DeleteOrderEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.LoginRefreshDataEvent;
import com.jalnevan.app.api.response.MineOrderResponse;
import com.jalnevan.app.api.vo.MineOrderVo;
import com.jalnevan.app.base.ui.fragment.BaseFragment;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.activity.OrderDetailedActivity;
import com.jalnevan.app.mine.ui.adapter.OrderFragmentAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.ui.activity.MasterOrderDetailedActivity;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有订单
 */

public class OrderFragment extends BaseFragment {

    private RefreshLoadRecyclerView recyclerView;
    protected OrderFragmentAdapter adapter;
    /**
     * Read from the "mineOrderState" argument; it stays null when absent and is passed to the API
     * unchanged.
     */
    private String orderState;   // 发送订单的状态

    @Override
    public void onInflateView(View contentView) {
        recyclerView = (RefreshLoadRecyclerView) contentView.findViewById(R.id.refresh_recyclerView);
        recyclerView.setBackgroundColor(0xFFEEEEEE);

        initData();
    }

    private void initData() {
        // getArguments() must not be null, so this fragment has to be created with an arguments
        // bundle.
        orderState = getArguments().getString("mineOrderState", null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OrderFragmentAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);

        // The type passed in tells the adapter, in fillData or onLoadError, whether the result
        // replaces the list or is added to it.
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(final int type, int page, int pageSize) {
                API.mineOrder(context, orderState, page, pageSize, new ResponseListener<MineOrderResponse>() {
                    @Override
                    public void onSuccess(MineOrderResponse data) {
                        // A response with no data is still passed on as null, so the adapter can
                        // finish its loading state.
                        if (data.getData() != null) {
                            List<MineOrderVo> list = data.getData().getRecords();
                            adapter.fillData(type, list);
                        } else {
                            adapter.fillData(type, null);
                        }
                    }

                    @Override
                    public void onError(HError error) {
                        super.onError(error);
                        // The error code and message are handed to the adapter under the same load
                        // type, so it can end that load.
                        adapter.onLoadError(type, error.getErrorCode(), error.getErrorMsg());
                    }
                });
            }
        });

        // Triggers the first onLoad through the listener set just above, so the listener must be
        // set before this call.
        adapter.resetAndLoad();

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                List<MineOrderVo> list = adapter.getListData();
                // Indexes outside the list and null entries are ignored.
                if (position < 0 || position >= list.size()) return;
                if (list.get(position) == null) return;

                MineOrderVo mineOrderVo = list.get(position);
                // getType() must not return null here, because it is unboxed. Type 1 opens the
                // group-buy order detail screen; any other value opens the retail order detail
                // screen. Both receive showOrderId under "orderId".
                Integer type = mineOrderVo.getType();

                String showOrderId = mineOrderVo.getShowOrderId();
                if (type.intValue() == 1) {  //拼团订单
                    Intent intent = new Intent(context, MasterOrderDetailedActivity.class);
                    intent.putExtra("orderId", showOrderId);
                    Utils.switchActivity(intent);
                } else { //零售订单
                    Intent intent = new Intent(context, OrderDetailedActivity.class);
                    intent.putExtra("orderId", showOrderId);
                    Utils.switchActivity(intent);
                }
            }
        });
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.refresh_recycler_view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderEvent(Event event) {
        if (event != null) {
            // 登录 666， 下单 1；两者都重新加载第一页
            if (event.getType() == LoginRefreshDataEvent.AUTO_REFRESH_DATA) {
                // Calls the listener directly with PULL and the adapter's first page, so the whole
                // list is fetched again from the start.
                if (adapter != null && adapter.listener != null) {
                    adapter.listener.onLoad(RefreshLoadMoreRecyclerAdapter.PULL, adapter.start_page, adapter.pageSize);
                }
            } else if (event.getType() == DeleteOrderEvent.DELETE_ORDER_SUCCESS) {
                if (adapter != null && adapter.listener != null) {
                    adapter.listener.onLoad(RefreshLoadMoreRecyclerAdapter.PULL, adapter.start_page, adapter.pageSize);
                }
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept registered until onDetach, so events arrive even while the fragment is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The adapter and its listener are null until the view has been inflated, so this
            // check skips the reload before that.
            if (adapter != null && adapter.listener != null) {
                adapter.listener.onLoad(RefreshLoadMoreRecyclerAdapter.PULL, adapter.start_page, adapter.pageSize);
            }
        }
    }


}
