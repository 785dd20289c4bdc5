/*
 * Shows the user's collected articles in a paged, pull-to-refresh list and tells the host through
 * EventBus whether the list has content. onInflateView puts the empty view into its loading state,
 * connects the adapter's page listener to API.collectionArticleList with the collection type "2",
 * and starts the first load. Each successful page is handed to the adapter, mData is pointed at
 * the adapter's list, and an empty or not-empty CollectionEvent is posted. A click opens the
 * article detail screen, or toggles the item in selectList when prop is 2. The delete confirmation
 * turns selectList into a list of content ids.
 */
package com.jalnevan.app.mine.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.CollectionEvent;
import com.jalnevan.app.api.response.CollectionArticleListResponse;
import com.jalnevan.app.api.vo.ContentVo;
import com.jalnevan.app.api.vo.PageVo;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.adapter.ArticleAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.activity.ContentDetailedActivity;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ArticleFragment extends CollectionFragment<ContentVo> {

    private RefreshLoadRecyclerView recyclerView;
    private ArticleAdapter adapter;
    private EmptyView emptyView;

    @Override
    public void onInflateView(View contentView) {
        recyclerView = (RefreshLoadRecyclerView) contentView.findViewById(R.id.refresh_recyclerView);
        emptyView = recyclerView.getEmptyView();
        recyclerView.setBackgroundColor(0xffeeeeee);
        EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.LOADING_STATE);
        initData();
        initEvent();
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ArticleAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);
        // The adapter calls onLoad with a load type plus page and page size. The type is passed
        // back to fillData so the adapter can tell which kind of load the page belongs to.
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(final int type, int page, int pageSize) {
                API.collectionArticleList(context, "2", page, pageSize, new ResponseListener<CollectionArticleListResponse>() {
                    @Override
                    public void onSuccess(CollectionArticleListResponse response) {
                        if (response.getData() != null) {
                            List<ContentVo> records = response.getData().getRecords();
                            // A missing data object and an empty or null record list are both
                            // passed on as null, so the adapter gets one signal for "no records".
                            if (records != null && records.size() > 0) {
                                adapter.fillData(type, records);
                            } else {
                                adapter.fillData(type, null);
                            }
                        } else {
                            adapter.fillData(type, null);
                        }
                        // mData must be refreshed after every fill because the click handler
                        // indexes into it by position.
                        mData = adapter.getListData();
                        showActivityState();
                    }

                    @Override
                    public void onError(HError error) {
                        // On failure the error code and message are shown in the empty view, whose
                        // refresh tap then retries the load.
                        super.onError(error);
                        EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
                    }
                });
            }
        });
        adapter.resetAndLoad();
    }

    /**
     * Only an item count above 1 is treated as not empty, so counts of 0 and 1 both post
     * IS_EMPTY_ACTIVITY; a null adapter is reported as empty too.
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
                // The bounds and null checks ignore clicks outside the loaded data; for example,
                // position 10 with 10 records does nothing.
                if (position < mData.size() && mData.get(position) != null) {
                    ContentVo contentVo = mData.get(position);
                    // In selection mode the item's select flag is flipped and selectList follows
                    // it: the item is added when it becomes selected and removed only if present.
                    // The list is then redrawn so the new flag shows.
                    if (prop == 2) {
                        contentVo.setSelect(!contentVo.isSelect());
                        if (contentVo.isSelect()) {
                            selectList.add(contentVo);
                        } else if (selectList.contains(contentVo)) {
                            selectList.remove(contentVo);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        String contentType = contentVo.getType();
                        Long contentId = contentVo.getContentId();
                        Intent intent = new Intent(context, ContentDetailedActivity.class);
                        // A null content id is sent as a null extra rather than failing on
                        // toString.
                        intent.putExtra("detailedId", contentId != null ? contentId.toString() : null);
                        intent.putExtra("detailedType", contentType);
                        Utils.switchActivity(intent);
                    }
                }
            }
        });
        emptyView.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries loading through onLoadMore.
                if (adapter != null) {
                    adapter.onLoadMore();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posts the empty or not-empty state again each time the fragment becomes visible, so the
        // host sees this fragment's state after it was hidden.
        if (!hidden) {
            showActivityState();
        }
    }

    @Override
    protected int getLayoutResource() { return R.layout.refresh_recycler_view; }

    @Override
    protected void confirmDialogButtonCallback() {
        // Nothing is requested when no item is selected. Each non-null selected item adds one id,
        // and a null id becomes an empty string, so three selected items yield three entries.
        if (selectList != null && selectList.size() > 0) {
            List<String> deleteIdList = new ArrayList<String>();
            for (ContentVo contentVo : selectList) {
                if (contentVo != null) {
                    Long contentId = contentVo.getContentId();
                    deleteIdList.add(contentId != null ? contentId.toString() : "");
                }
            }
            requestDeleteCollection("2", deleteIdList);
        }
    }

    @Override
    protected void notifyData() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads from start_page as a PULL load by calling the adapter's listener directly. The guard
     * skips this when the adapter or its listener has not been set yet.
     */
    @Override
    public void autoRefreshData() {
        if (adapter != null && adapter.listener != null) {
            adapter.listener.onLoad(RefreshLoadMoreRecyclerAdapter.PULL, adapter.start_page, adapter.pageSize);
        }
    }
}
