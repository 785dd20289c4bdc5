/*
 * Shows either a user note's details or a block of custom content in one refreshable list, picking
 * the mode from the "activityType" intent extra. onCreate builds the layout, then initData reads
 * the id for the chosen mode, closes the screen if it is missing, and wires a NoteDetailedAdapter
 * to a load listener. That listener calls the matching API method and hands the result or error
 * back to the adapter. resetAndLoad is called only after the listener is attached.
 */
package com.jalnevan.app.services.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.CustomContentsResponse;
import com.jalnevan.app.api.response.UserNoteDetailResponse;
import com.jalnevan.app.api.vo.CustomContentsVo;
import com.jalnevan.app.api.vo.UserNoteDetailVo;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ui.adapter.NoteDetailedAdapter;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

public class NoteDetailedActivity extends ToolbarActivity
{
    /**
     * Values for the "activityType" extra. Only SKIP_NOTE_TYPE is tested, so any other value, not
     * just SKIP_CONTENT_TYPE, takes the custom-content path.
     */
    public static final int SKIP_NOTE_TYPE = 1;
    public static final int SKIP_CONTENT_TYPE = 2;

    private RefreshLoadRecyclerView recyclerView;
    private NoteDetailedAdapter adapter;
    /**
     * Set only in note mode; the listener reads it on every load.
     */
    private long noteId;
    /**
     * Set only in custom-content mode.
     */
    private String contentId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.refresh_recycler_view);

        // Valid only after setContentView, since the view comes from that layout.
        recyclerView = (RefreshLoadRecyclerView) findViewById(R.id.refresh_recyclerView);
        recyclerView.setBackgroundColor(0xFFF8F8F8);

        initData();
    }

    private void initData()
    {
        Intent mIntent = getIntent();
        // A missing extra falls back to note mode.
        final int type = mIntent.getIntExtra("activityType", SKIP_NOTE_TYPE);
        if(type == SKIP_NOTE_TYPE)
        {
            noteId = mIntent.getLongExtra("activityId", -1);
            String noteTitle = mIntent.getStringExtra("activityTitle");
            // -1 is the default passed to getLongExtra, so it marks a missing id. Returning here
            // skips adapter setup, so no load is started.
            if(noteId == -1)
            {
                finish();
                return;
            }
            // The note title comes from the intent; custom-content mode sets its title from the
            // response instead.
            setTitle(noteTitle);
        }
        else
        {
            contentId = mIntent.getStringExtra("activityData");
            // Without a content id there is nothing to request, so the screen closes before any
            // load.
            if(StringUtils.isEmpty(contentId))
            {
                finish();
                return;
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if(type == SKIP_NOTE_TYPE)
        {
            //user note detail
            adapter = new NoteDetailedAdapter(NoteDetailedActivity.this, recyclerView, noteId, true);
            // The page and pageSize arguments to onLoad are not passed to the API, so each load
            // fetches the whole note in one request.
            adapter.setPageSize(1000);
            recyclerView.setAdapter(adapter);
            adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
                @Override
                public void onLoad(final int type, int page, int pageSize) {
                    API.noteDetailedList(NoteDetailedActivity.this, noteId, new ResponseListener<UserNoteDetailResponse>() {
                        @Override
                        public void onSuccess(UserNoteDetailResponse response) {
                            if (response.getData() != null) {
                                UserNoteDetailVo data = response.getData();
                                adapter.fillData(type, data.getNoteDatas());
                            } else {
                                // A response without data still ends the load, with null items.
                                adapter.fillData(type, null);
                            }
                        }

						@Override
                        public void onError(HError error) {
                            super.onError(error);
                            // Called after the default handling, so the adapter can end its
                            // pending load with the error code and message.
                            adapter.onLoadError(type, error.getErrorCode(), error.getErrorMsg());
                        }
                    });
                }
            });
        }
        else
        {
            //custom content detail
            adapter = new NoteDetailedAdapter(NoteDetailedActivity.this, recyclerView, -1, false);
            adapter.setPageSize(1000);
            recyclerView.setAdapter(adapter);
            adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
                @Override
                public void onLoad(final int type,int page,int pageSize) {
                    API.customContents(NoteDetailedActivity.this, contentId, new ResponseListener<CustomContentsResponse>() {
                        @Override
                        public void onSuccess(CustomContentsResponse response) {
                            if (response.getData() != null) {
                                CustomContentsVo data = response.getData();
                                String contentTitle = data.getTitle();
                                // The title is known only after the response arrives.
                                setTitle(contentTitle);
                                adapter.fillData(type, data.getItems());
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
        }
        // Reached only when the id checks above passed.
        adapter.resetAndLoad();
    }
}
