/*
 * Shows the user's delivery addresses in a refreshable list and lets them add one, pick one, edit
 * one or delete one with a long press. onCreate looks up the views, then initData installs the
 * adapter's load listener and starts the first load, and only then does initEvent attach the click
 * handlers to that adapter. The "selectAddress" extra decides what tapping an item does: it either
 * stores the address on the current user, posts an AddressEvent and finishes, or opens
 * AddAddressActivity to edit it. The activity is registered with the default EventBus from
 * onCreate to onDestroy, so address and login-refresh events reload the list.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.AddressEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.LoginRefreshDataEvent;
import com.jalnevan.app.api.response.AddressListResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.vo.AddressListVo;
import com.jalnevan.app.api.vo.AddressVo;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.adapter.MineAddressAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.services.widget.dialog.MessageDialog;
import com.rey.material.widget.Button;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineAddressActivity extends ToolbarActivity {

	private RefreshLoadRecyclerView recyclerView;
	private MineAddressAdapter adapter;

	/**
	 * Read from the "selectAddress" extra, and -1 when that extra is absent; compared with
	 * Constants.Address.SELECT_ADDRESS_STATE to choose between picking and editing on tap, and
	 * handed on to AddAddressActivity unchanged.
	 */
	private int selectAddressState;

	private Button newAddressButton;

	private EmptyView emptyView;

	/**
	* <p>没有收货地址时展示</p>
	*/
	private LinearLayout emptyContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_address);
		EventBus.getDefault().register(this);
		setTitle(R.string.delivery_address_manager);
		recyclerView = (RefreshLoadRecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setBackgroundColor(0xFFEEEEEE);
		emptyView = recyclerView.getEmptyView();
		// The empty view stays in its loading state until the first response; onSuccess hides it
		// and onError replaces it with the error details.
		EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
		newAddressButton = (Button) findViewById(R.id.new_address_button);

		emptyContainer = (LinearLayout) findViewById(R.id.ll_null_address);

		// initData must run before initEvent, because initEvent sets listeners on the adapter that
		// initData creates.
		initData();
		initEvent();
	}

	@Override
	public void addToStack() {
		addToStack("address");
	}

	private void initData() {

		selectAddressState = getIntent().getIntExtra("selectAddress", -1);

		adapter = new MineAddressAdapter(this, recyclerView);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);

		adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
			@Override
			public void onLoad(final int type, int page, int pageSize) {
				API.getAddressList(MineAddressActivity.this, new ResponseListener<AddressListResponse>() {
					@Override
					public void onSuccess(AddressListResponse response) {
						EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
						// A null data object, a null list and an empty list are all treated as "no
						// addresses": the list is hidden and the empty container shown, and
						// fillData is not called in that case.
						if(response.getData() != null && response.getData().getAddressList() != null && response.getData().getAddressList().size() > 0){
							recyclerView.setVisibility(View.VISIBLE);
							emptyContainer.setVisibility(View.GONE);
							adapter.fillData(type, response.getData().getAddressList());
						} else {
							recyclerView.setVisibility(View.GONE);
							emptyContainer.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onError(HError error) {
						super.onError(error);
						// Only the empty view shows the failure; the visibility of the list and of
						// the empty container is left as it was.
						EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
					}
				});
			}
		});

		// Starts the first load through the listener set just above.
		adapter.resetAndLoad();

	}

	private void initEvent(){
		// 新增地址
		newAddressButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(MineAddressActivity.this, AddAddressActivity.class);
				intent.putExtra("state", "1"); // 新增地址
				intent.putExtra("selectAddress", selectAddressState);
				Utils.switchActivity(intent);
			}
		});

		// 选中地址
		adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				final List<AddressVo> listData = adapter.getListData();
				// The position is checked against the adapter's current data before use, so an
				// out-of-range or null row is ignored.
				if(i >= 0 && i<listData.size() && listData.get(i) != null){
					final AddressVo addressVo = listData.get(i);
					if(selectAddressState == Constants.Address.SELECT_ADDRESS_STATE){
						final String districtCode = addressVo.getDistrictCode();
						final Long addressId = addressVo.getId();
						User user = getCurrentUser();
						if(user != null){
							// A null id is stored as an empty string and the district code is
							// stored as it is. Nothing is saved when there is no current user, but
							// the event is still posted and the screen still closes.
							user.storeAddressId(addressId != null ? addressId.toString() : "");
							user.storeAreaCode(districtCode);
						}
						// 发送选中地址事件
						EventBus.getDefault().post(new AddressEvent(AddressEvent.ADD_ADDRESS_TYPE));
						finish();
					} else { // 编辑地址
						Intent intent = new Intent(MineAddressActivity.this, AddAddressActivity.class);
						intent.putExtra("state", "2"); // 编辑地址
						intent.putExtra("addressVo", addressVo);
						Utils.switchActivity(intent);
					}
				}
			}
		});

		adapter.setLongItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// In pick mode a long press does nothing; otherwise it asks for confirmation
				// before deleting.
				if(selectAddressState != Constants.Address.SELECT_ADDRESS_STATE){ // 只有不是选择收货地址 长按删除
					showDeleteDialog(i);
				}
			}
		});

	}

	/**
	 * The position is captured when the dialog opens. Confirm passes it to requestDeleteAddress
	 * and then dismisses, and cancel only dismisses.
	 */
	public void showDeleteDialog(final int position){
		final MessageDialog dialog = new MessageDialog(this);
		dialog.showDialog(
				new MessageDialog.Builder()
						.setTitle(R.string.delete_address)
						.setMessage(R.string.confirm_delete_address)
						.setCancelButton(R.string.cancel, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						})
						.setConfirmButton(R.string.confirm, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(adapter != null){
									requestDeleteAddress(position);
								}
								dialog.dismiss();
							}
						})
		);
	}

	/**
	 * Looks up the row again, sends the delete request and, on success, clears any saved selection
	 * that pointed at this address, removes the row and shows the empty container once the list is
	 * empty.
	 */
	private void requestDeleteAddress(final int position){
		List<AddressVo> listData = adapter.getListData();
		if(position >= 0 && position<listData.size() && listData.get(position) != null){
			final AddressVo addressVo = listData.get(position);
			API.deleteAddress(MineAddressActivity.this, addressVo, new ResponseListener<NullDataResponse>() {
				@Override
				public void onSuccess(NullDataResponse response) {
					ToastHint.longToast(R.string.delete_delivery_address_success);
					final User user = getCurrentUser();
					if(user != null){
						final String districtCode = addressVo.getDistrictCode();
						final Long addressVoId = addressVo.getId();
						final String areaCode = user.getAreaCode();
						final String addressId = user.getAddressId();
						// The saved id is a string, so the deleted id is compared as its decimal
						// text: a saved "42" matches a deleted id of 42. A null id compares as "".
						if(addressId != null && addressId.equals(addressVoId != null ? addressVoId.toString() : "")){
							user.removeAddressId();
						}

						// The area code is cleared only when no address id remains saved and the
						// code equals the deleted address's district. A code that belongs to
						// another saved address is therefore kept.
						if(user.getAddressId() == null && districtCode != null && districtCode.equals(areaCode)){
							user.removeAreaCode();
						}
					}
					adapter.remove(position);
					if(adapter.getListData().size() == 0){
						recyclerView.setVisibility(View.GONE);
						emptyContainer.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onError(HError error) {
					// On failure only a toast is shown and the row stays in the list.
					ToastHint.longToast(R.string.delete_delivery_address_error);
				}
			});


		}
	}

	@Subscribe (threadMode = ThreadMode.MAIN)
	public void addressEvent(Event event){
		// Address additions and selections, as well as login auto-refresh, call the adapter's
		// listener directly with PULL and the adapter's start page. This reruns the same request
		// as a pull-to-refresh.
		if(event != null && (event.getType() == AddressEvent.ADD_ADDRESS_TYPE || event.getType() == LoginRefreshDataEvent.AUTO_REFRESH_DATA)){
			if(adapter != null && adapter.listener != null){
				adapter.listener.onLoad(RefreshLoadMoreRecyclerAdapter.PULL, adapter.start_page, adapter.pageSize);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
