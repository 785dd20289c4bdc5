/*
 * Shows the master product list as a tab page: initView inflates a refreshable recycler view and
 * sets up the header, then wires the adapter and its click handling. The adapter asks for pages
 * through its RefreshLoadMorePagerListener, which calls API.masterList and passes the records or
 * the error back to the adapter. resetAndLoad starts the first request. Tapping a row either shows
 * a toast or opens MasterDetailedActivity, depending on the record's open and seat flags.
 */
package com.jalnevan.app.master.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.MasterProductResponse;
import com.jalnevan.app.api.vo.MasterProductVo;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.master.R;
import com.jalnevan.app.master.ui.adapter.MasterAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.ui.activity.MasterDetailedActivity;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.ui.fragment.TabFragment;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import java.util.List;

public class MasterFragment extends TabFragment {

    private RefreshLoadRecyclerView recyclerView;
    private MasterAdapter adapter;

    @Override
    public void initView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.refresh_recycler_view, null);
        recyclerView = inflate.findViewById(R.id.refresh_recyclerView);
        recyclerView.setBackgroundColor(0xfff8f8f8);
        addView(inflate);

        setTitle(R.string.master);
        isHiddenLeftText(true);
        isHiddenRightText(true);
        isHiddenSearch(true);

        // initData must run before initEvent, because initEvent calls methods on the adapter that
        // initData creates; in the other order, adapter would still be null.
        initData();
        initEvent();
    }


    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MasterAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(final int type, int page, int pageSize) {
                API.masterList(context, page, pageSize, new ResponseListener<MasterProductResponse>() {
                    @Override
                    public void onSuccess(MasterProductResponse queryMasterListResponse) {
                        // A response with no data block still goes to fillData, with a null list,
                        // so the adapter hears back from every successful call.
                        if (queryMasterListResponse.getData() != null) {
                            List<MasterProductVo> records = queryMasterListResponse.getData().getRecords();
                            adapter.fillData(type, records);
                        } else {
                            adapter.fillData(type, null);
                        }
                    }

                    @Override
                    public void onError(HError error) {
                        super.onError(error);
                        adapter.onLoadError(type, error.getErrorCode(), error.getErrorMsg());
                    }
                });
            }
        });
        // Runs after the pager listener is set, so the first load started here has a listener to
        // call.
        adapter.resetAndLoad();
    }

    private void initEvent() {
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<MasterProductVo> listData = adapter.getListData();
                // Out-of-range positions and null rows are ignored.
                if (position < listData.size() && listData.get(position) != null) {
                    MasterProductVo masterProductVo = listData.get(position);
                    Boolean numIsNull = masterProductVo.getNumIsNull();
                    Boolean openTime = masterProductVo.getOpenTime();
                    // A closed record gives a closing toast, and an open one with numIsNull true
                    // gives a no-seat toast. Only an open record with seats starts
                    // MasterDetailedActivity, with its id under the key "detailedId".
                    if (!openTime){
                        ToastHint.longToast(R.string.now_already_closing);
                    }else {
                        if (numIsNull){
                            ToastHint.longToast(R.string.order_not_seat);
                        }else {
                            Intent intent = new Intent(context, MasterDetailedActivity.class);
                            intent.putExtra("detailedId",masterProductVo.getId());
                            Utils.switchActivity(intent);
                        }
                    }

                }
            }
        });
    }


}
