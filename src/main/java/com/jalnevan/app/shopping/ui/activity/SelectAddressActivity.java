/*
 * Shows a list of addresses in a refresh and load-more recycler view. It also adds a toolbar
 * button that opens the address management screen and a new-address button that opens the
 * add-address screen. onCreate runs initView, initData and initEvent in that order, so the views
 * are looked up before the adapter is attached and before click listeners are set. The adapter
 * gets its rows from the in-memory mData list, which the load callback hands back on every load
 * request.
 */
package com.jalnevan.app.shopping.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.base.widget.ToolbarLinearLayout;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.shopping.R;
import com.jalnevan.app.shopping.ui.adapter.SelectAddressAdapter;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends ToolbarActivity {

    private RefreshLoadRecyclerView recyclerView;

    private SelectAddressAdapter adapter;

    private Button newAddressButton;

    private LinearLayout emptyContainer;

    /**
     * List returned to the adapter on every load; initData fills it with four equal entries.
     */
    private List<String> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        setTitle(R.string.select_address);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        recyclerView = (RefreshLoadRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(0xffeeeeee);
        newAddressButton = (Button) findViewById(R.id.new_address_button);
        emptyContainer = (LinearLayout) findViewById(R.id.ll_null_address);

        // The empty-state container and the new-address button both start hidden, and nothing in
        // this class shows them again.
        emptyContainer.setVisibility(View.GONE);
        newAddressButton.setVisibility(View.GONE);
    }

    private void initData() {
        mData.add("ddddd");
        mData.add("ddddd");
        mData.add("ddddd");
        mData.add("ddddd");

        adapter = new SelectAddressAdapter(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(int type, int page, int pageSize) {
                // page and pageSize are ignored, so every load request gets the same four entries,
                // passed along with the request type.
                adapter.fillData(type, mData);
            }
        });


        // Called only after the listener is registered, so a load it starts can reach onLoad.
        adapter.resetAndLoad();

    }

    private void initEvent() {

        addRightView(new ToolbarLinearLayout.RightBuild().setText(R.string.manager).setOnClickListener((View v) -> {
            // Implicit intent resolved by its action string; state is sent as the string "1", not
            // as an int.
            Intent intent = new Intent("com.jalnevan.app.action.MANAGER_ADDRESS");
            intent.putExtra("state","1");
            Utils.switchActivity(intent);
        }));

        newAddressButton.setOnClickListener((View v) -> {
            Intent intent = new Intent("com.jalnevan.app.action.ADD_ADDRESS");
            intent.putExtra("state","1");
            Utils.switchActivity(intent);
        });

    }

}
