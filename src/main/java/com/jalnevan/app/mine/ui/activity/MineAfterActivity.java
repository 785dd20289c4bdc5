/*
 * Lists the user's after-sales orders page by page and opens the matching order detail screen when
 * a row is tapped. initData installs a load listener that calls API.afterSales with the adapter's
 * page and page size. It passes the returned records, or null, to fillData, reports failures
 * through onLoadError, and then starts the first load with resetAndLoad. While registered with
 * EventBus between onCreate and onDestroy, login auto-refresh and successful order deletion both
 * make the adapter refresh.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.DeleteOrderEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.LoginRefreshDataEvent;
import com.jalnevan.app.api.response.MineOrderResponse;
import com.jalnevan.app.api.vo.MineOrderVo;
import com.jalnevan.app.api.vo.PageVo;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.mine.R;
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

public class MineAfterActivity extends ToolbarActivity {

	private RefreshLoadRecyclerView recyclerView;

	private OrderFragmentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refresh_recycler_view);
		recyclerView = (RefreshLoadRecyclerView) findViewById(R.id.refresh_recyclerView);
		recyclerView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.h60), 0, 0);
		EventBus.getDefault().register(this);
		setTitle(R.string.mine_after_service);
		initData();
	}

	private void initData() {
		recyclerView.setLayoutManager(new LinearLayoutManager(MineAfterActivity.this));
		adapter = new OrderFragmentAdapter(this, recyclerView);

		recyclerView.setAdapter(adapter);

		adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
			@Override
			public void onLoad(final int type, int page, int pageSize) {
				// Unlike the address list, this request is paged: the page and pageSize chosen by
				// the adapter are forwarded to the server.
				API.afterSales(MineAfterActivity.this, page, pageSize, new ResponseListener<MineOrderResponse>() {
					@Override
					public void onSuccess(MineOrderResponse response) {
						if(response.getData() != null){
							PageVo<MineOrderVo> afterOrder = response.getData();
							List<MineOrderVo> listData = afterOrder.getRecords();
							adapter.fillData(type, listData);
						} else {
							// A response without data is still passed to fillData as a null list,
							// so every successful response reaches the adapter.
							adapter.fillData(type, null);
						}
					}

					@Override
					public void onError(HError error) {
						super.onError(error);
						// Failures go to the adapter along with the load type, so the adapter
						// handles both the error display and the load state.
						adapter.onLoadError(type, error.getErrorCode(), error.getErrorMsg());
					}
				});
			}
		});

		adapter.resetAndLoad();

		// 订单详情页面
		adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				List<MineOrderVo> listData = adapter.getListData();
				// The index is checked against the adapter's current data before use, so a stale
				// or null row is ignored.
				if(i >= 0 && i<listData.size() && listData.get(i) != null){
					final MineOrderVo mineOrderVo = listData.get(i);
					final Integer type = mineOrderVo.getType();
					final String showOrderId = mineOrderVo.getShowOrderId();
					// Orders of type 1 open MasterOrderDetailedActivity and every other type opens
					// OrderDetailedActivity. Both screens receive showOrderId under the "orderId"
					// extra.
					if(type.intValue() == 1){
						Intent intent = new Intent(MineAfterActivity.this, MasterOrderDetailedActivity.class);
						intent.putExtra("orderId", showOrderId);
						Utils.switchActivity(intent);
					} else {
						Intent intent = new Intent(MineAfterActivity.this, OrderDetailedActivity.class);
						intent.putExtra("orderId", showOrderId);
						Utils.switchActivity(intent);
					}
				}
			}
		});

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void orderEvent(Event event){
		if(event != null){
			// Login refresh and order deletion are handled in the same way, by an adapter
			// autoRefresh.
			if(event.getType() == LoginRefreshDataEvent.AUTO_REFRESH_DATA){
				if(adapter != null){
					adapter.autoRefresh();
				}
			} else if(event.getType() == DeleteOrderEvent.DELETE_ORDER_SUCCESS){
				if(adapter != null){
					adapter.autoRefresh();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);

	}

}
