/*
 * Shows a paged list of content items with a banner header, pull-to-refresh, load-more and a
 * filter dialog. The banner is fetched first, and setBannerList starts the list through
 * adapter.resetAndLoad only on the first banner result. Each later pull re-fetches the banner and
 * the list together. The isEmptyData flag set from the banner result decides whether an empty or
 * failed list shows the full-screen empty or error view, or hides it because the banner still
 * fills the screen. A ContentFiltrateEvent received over EventBus stores the filter rule, clears
 * the adapter and reloads page 1.
 */
package com.jalnevan.app.services.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.ContentFiltrateEvent;
import com.jalnevan.app.api.response.ContentListResponse;
import com.jalnevan.app.api.response.TopContentsResponse;
import com.jalnevan.app.api.vo.ContentVo;
import com.jalnevan.app.api.vo.PageVo;
import com.jalnevan.app.api.vo.TopContentsVo;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.adapter.ContentListAdapter;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.services.widget.dialog.ContentFiltrateDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件名称: ContentListActivity
 *
 */
public class ContentListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taken from the recycler view and set to loading in initView; the banner and list callbacks
     * switch it between hidden, empty and error.
     */
    private EmptyView emptyView;
    private RefreshLoadRecyclerView recyclerView;
    private ContentListAdapter adapter;

    private View back;
    private View filtrate;

    /**
     * True when the latest banner result was null or empty; list callbacks read it to choose
     * between the empty or error view and simply hiding it.
     */
    private boolean isEmptyData = false;
    /**
     * Cleared in setBannerList so resetAndLoad runs only once; later banner results only replace
     * the header data.
     */
    private boolean isFirstLoad = true; //首次拿到轮播图结果后才开始加载列表

    /**
     * Stays null until the first filter event, then is sent with every list request, so pulls and
     * load-more pages keep the current filter.
     */
    private String filterRule = null;//筛选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_list);

        // Registered before the views exist and unregistered in onDestroy; contentFiltrateEvent
        // checks adapter for null for this reason.
        EventBus.getDefault().register(this);

        initView();

        initData();

        initEvent();
    }


    private void initView() {
        back = findViewById(R.id.iv_toolbar_back);
        filtrate = findViewById(R.id.iv_content_filtrate);
        recyclerView = (RefreshLoadRecyclerView) findViewById(R.id.rv_content_recyclerView);

        emptyView = recyclerView.getEmptyView();
        // Opaque light gray in ARGB form.
        recyclerView.setBackgroundColor(0xfff8f8f8);

        // Loading stays visible until the first list response hides it or replaces it with the
        // empty or error state.
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Keeps pull-to-refresh from starting during a horizontal drag.
        recyclerView.getPtrClassicFrameLayout().disableWhenHorizontalMove(true);

        adapter = new ContentListAdapter(this, recyclerView, null);
        recyclerView.setAdapter(adapter);
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(int type, int page, int pageSize) {
                // On a pull the banner and list requests run side by side, so the list callback
                // may read isEmptyData from the previous banner result if the new one has not
                // returned yet.
                if (type == RefreshLoadMoreRecyclerAdapter.PULL) {
                    getContentTop();
                }
                getContentList(type, page, pageSize);
            }
        });

        // Only the banner is requested here; the list load starts from setBannerList once this
        // result arrives.
        getContentTop();

    }

    private void initEvent() {
        back.setOnClickListener(this);
        filtrate.setOnClickListener(this);
    }


    private void getContentTop() {
        API.getContentTop(this, new ResponseListener<TopContentsResponse>() {
            @Override
            public void onSuccess(TopContentsResponse response) {
                // A response without data is handled the same as an error: the banner is set to
                // null and isEmptyData becomes true.
                if (response.getData() != null) {
                    List<ContentVo> contents = response.getData().getContents();
                    setBannerList(contents);
                } else {
                    setBannerList(null);
                }
            }

            @Override
            public void onError(HError error) {
                setBannerList(null);
            }
        });
    }

    /**
     * type is final so the callback can hand it back to fillData with the records of this request.
     */
    private void getContentList(final int type, int page, int pageSize) {
        API.contentList(this, filterRule, page, pageSize, new ResponseListener<ContentListResponse>() {
            @Override
            public void onSuccess(ContentListResponse response) {
                // A page counts as non-empty only when data, records and at least one record are
                // all present.
                if (response.getData() != null && response.getData().getRecords() != null && response.getData().getRecords().size() > 0) {
                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
                    PageVo<ContentVo> data = response.getData();
                    List<ContentVo> records = data.getRecords();
                    adapter.fillData(type, records);
                } else {
                    // fillData is still called with null for this type, so the adapter receives
                    // the result even when there are no records.
                    adapter.fillData(type, null);
                    if (isEmptyData) {
                        //数据为空，没有轮播图
                        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.EMPTY_STATE);
                    } else {
                        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
                    }
                }
            }

            @Override
            public void onError(HError error) {
                // The default error handling runs first; the error view replaces the screen only
                // when there is no banner to show.
                super.onError(error);
                if (isEmptyData) {
                    //没有轮播图时显示错误
                    EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
                } else {
                    //只是加载数据失败
                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_toolbar_back) {//返回
            finish();

        } else if (i == R.id.iv_content_filtrate) {//筛选
            // No result listener is set on the dialog here.
            ContentFiltrateDialog filtrateDialog = new ContentFiltrateDialog(this);
            filtrateDialog.show();
        }
    }

    /**
     * 轮播图
     *
     * @param bannerList
     */
    private void setBannerList(List<ContentVo> bannerList) {
        // For example, a null or empty list gives true and a three-item list gives false.
        isEmptyData = bannerList == null || bannerList.size() == 0;

        // The header is replaced on every banner result, including null after an error.
        adapter.setContentTopData(bannerList);

        if (isFirstLoad) {
            isFirstLoad = false;
            // Only the first banner result resets and loads the list; later pulls load their own
            // page through the pager listener.
            adapter.resetAndLoad();
        }
    }


    /**
     * 监听筛选的事件
     *
     * @param contentFiltrateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contentFiltrateEvent(ContentFiltrateEvent contentFiltrateEvent) {
        if (contentFiltrateEvent != null) {
            // The event payload is cast to String and becomes the rule for every later list
            // request.
            filterRule = (String) contentFiltrateEvent.getData();
            if (adapter != null) {
                adapter.clear();
                // Clears the list and requests page 1 with the LAZY type and the adapter's page
                // size; the banner is not re-fetched, so isEmptyData keeps its last value.
                getContentList(RefreshLoadMoreRecyclerAdapter.LAZY, 1, adapter.pageSize);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the activity gets no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
