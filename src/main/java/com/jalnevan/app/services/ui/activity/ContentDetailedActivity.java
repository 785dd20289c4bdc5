/*
 * Shows an article detail page as a grid: the article content followed by its goods, with video
 * playing inside the list. requestData builds the adapter, wires the video callbacks and the span
 * lookup, then requestDetailed fetches the article and passes it and its goods to the adapter. The
 * shared listVideoUtil player is released when the playing row is off screen after leaving the
 * small window, and on destroy. A back press is first used to leave full screen.
 */
package com.jalnevan.app.services.ui.activity;

import android.support.v7.widget.GridLayoutManager;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.ContentDetailedResponse;
import com.jalnevan.app.api.vo.ContentDetailedVo;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.callback.SampleListener;
import com.jalnevan.app.services.manager.EmptyViewStateManager;
import com.jalnevan.app.services.ui.adapter.ContentDetailedAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.Debuger;

/**
 * 文章详情页面
 */
public class ContentDetailedActivity extends DetailedActivity {

    private ContentDetailedAdapter adapter;

    @Override
    public void requestData() {
        // The adapter is created before the request so that the response callback can fill it.
        adapter = new ContentDetailedAdapter(this, recyclerView, null, null);
        adapter.setListVideoUtil(listVideoUtil);
        adapter.setPageSize(1000);
        recyclerView.setAdapter(adapter);
        adapter.resetAndLoad();
        initVideoEvent();
        // Product items take one span and every other item type takes two.
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                return ContentDetailedAdapter.CONTENT_PRODUCT_TYPE == itemViewType ? 1 : 2;
            }
        });

        requestDetailed();
    }

    @Override
    public void requestDetailed() {
        // Fetches the article by detailedType and detailedId; with data it hides the empty view,
        // sets the toolbar title to the article name and passes the article and its goods to the
        // adapter.
        API.articleDetailed(this, detailedType, detailedId, new ResponseListener<ContentDetailedResponse>() {
            @Override
            public void onSuccess(ContentDetailedResponse response) {
                if (response.getData() != null) {
                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.HIDE_STATE);
                    ContentDetailedVo contentDetailedVo = response.getData();
                    String name = contentDetailedVo.getName();
                    toolbarTitle.setText(name);
                    adapter.setContentDetailedVo(contentDetailedVo);
                    adapter.fillLoadData(contentDetailedVo.getGoods());
                } else {
                    EmptyViewStateManager.setEmptyViewState(emptyView, Constants.EmptyViewState.EMPTY_STATE);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                EmptyViewStateManager.setEmptyViewError(emptyView, error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    private void initVideoEvent() {
        if (listVideoUtil != null) {
            listVideoUtil.setVideoAllCallBack(new SampleListener() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    Debuger.printfLog("Duration " + listVideoUtil.getDuration() + " CurrentPosition " + listVideoUtil.getCurrentPositionWhenPlaying());
                }

                @Override
                public void onQuitSmallWidget(String url, Object... objects) {
                    super.onQuitSmallWidget(url, objects);
                    //不小于0说明有播放
                    if (listVideoUtil.getPlayPosition() >= 0) {
                        //当前播放的位置
                        int position = listVideoUtil.getPlayPosition();
                        //播放的 Tag 属于当前列表
                        if (listVideoUtil.getPlayTAG().equals(TAG)) {
                            //当前播放的位置 不在 显示的区域内，直接销毁
                            if (position < firstVisibleItem || position > lastVisibleItem) {
                                // Releases the player when the playing row lies outside
                                // firstVisibleItem..lastVisibleItem, and refreshes the adapter so
                                // rows are drawn again.
                                listVideoUtil.releaseVideoPlayer();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // backFromFull returning true means the press only left full screen, so the activity stays
        // open.
        if (listVideoUtil != null && listVideoUtil.backFromFull()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listVideoUtil != null) {
            // Releases the list player, then every GSYVideoPlayer video.
            listVideoUtil.releaseVideoPlayer();
        }
        GSYVideoPlayer.releaseAllVideos();
    }
}
