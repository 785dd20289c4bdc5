/*
 * Shows the user's notes in a two-column grid with pull-to-refresh. The adapter listener fetches
 * the full note list and appends a placeholder entry as the last item. It hands the result back
 * under the flag it was called with. Clicking the last item opens the create dialog, and any other
 * item opens NoteDetailedActivity. isError is set by the load callbacks and read by
 * showActivityState. That method posts a CollectionEvent on EventBus after each successful load
 * and whenever the fragment becomes visible again.
 */
package com.jalnevan.app.services.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.AdapterView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.CollectionEvent;
import com.jalnevan.app.api.response.ContentNotesResponse;
import com.jalnevan.app.api.vo.ContentNotesVo;
import com.jalnevan.app.api.vo.UserNoteVo;
import com.jalnevan.app.base.ui.fragment.BaseFragment;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ui.activity.NoteDetailedActivity;
import com.jalnevan.app.services.ui.adapter.NotesAdapter;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotesFragment extends BaseFragment {

    private RefreshLoadRecyclerView recyclerView;
    private EmptyView emptyView;
    private NotesAdapter adapter;
    private boolean isError = false;


    private static final int SHOW_TYPE = 0;


    @Override
    public void onInflateView(View contentView) {
        recyclerView = (RefreshLoadRecyclerView) contentView.findViewById(R.id.refresh_recyclerView);

        emptyView = recyclerView.getEmptyView();

        initData();
        initEvent();
    }

    private void initData() {
        GridLayoutManager layoutManage = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManage);
        // The grid layout manager must be set before the adapter is attached.
        adapter = new NotesAdapter(context, recyclerView, emptyView, SHOW_TYPE);
        // The request below sends no page or size, so every load returns all notes. The large page
        // size keeps one response within one page.
        adapter.setPageSize(1000);
        recyclerView.setAdapter(adapter);
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(int flag, int page, int pageSize) {
                // page and pageSize are ignored. Pull and lazy loads both fetch the same full list
                // and differ only in the flag passed back.
                API.getNoteList(context, new ResponseListener<ContentNotesResponse>() {
                    @Override
                    public void onSuccess(ContentNotesResponse response) {
                        isError = false;
                        if (response.getData() != null) {
                            ContentNotesVo contentNotesVo = response.getData();
                            List<UserNoteVo> notes = contentNotesVo.getNotes();
                            // The placeholder is added only when notes exist. A null body or an
                            // empty list is passed on as null, so the adapter can show its empty
                            // state.
                            if (notes != null && notes.size() > 0) {
                                // Its only content is a label string stored in the update time. It
                                // stays last, which the click handler relies on.
                                UserNoteVo userNoteVo = new UserNoteVo();
                                userNoteVo.setUpdateTime("新建一本笔记");
                                notes.add(userNoteVo);
                                adapter.fillData(flag, notes);
                            } else {
                                adapter.fillData(flag, null);
                            }
                        } else {
                            adapter.fillData(flag, null);
                        }
                        // Runs only on success, when isError is false, so NOT_EMPTY_ACTIVITY is
                        // posted even if the list came back empty.
                        showActivityState();

                    }

                    @Override
                    public void onError(HError error) {
                        super.onError(error);
                        // No event is posted here. The flag takes effect on the next
                        // showActivityState call, such as when the fragment is shown again.
                        isError = true;
                        adapter.onLoadError(flag, error.getErrorCode(), error.getErrorMsg());
                    }
                });

            }
        });


        // Starts the first load. The adapter calls onLocal, which this listener leaves as a no-op,
        // then either refreshes or loads.
        adapter.resetAndLoad();

    }

    private void initEvent() {
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                List<UserNoteVo> listData = adapter.getListData();
                // Bounds are checked against the data list, so a position outside it does nothing.
                if (position >= 0 && position < listData.size()) {
                    if (listData.get(position) != null) {
                        //点击添加按钮
                        if (position == (listData.size() - 1)) {
                            adapter.showEditDialog(null);
                        } else {
                            UserNoteVo userNoteVo = listData.get(position);
                            String name = userNoteVo.getName();
                            Long noteId = userNoteVo.getId();
                            // NoteDetailedActivity receives its type, title and note id through
                            // these extra keys.
                            Intent intent = new Intent(context, NoteDetailedActivity.class);
                            intent.putExtra("activityType", NoteDetailedActivity.SKIP_NOTE_TYPE);
                            intent.putExtra("activityTitle", name);
                            intent.putExtra("activityId", noteId);
                            Utils.switchActivity(intent);
                        }

                    }

                }


            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.refresh_recycler_view;
    }

    /**
     * After an error, an item count above 1 counts as content. For example, a count of 1 posts
     * IS_EMPTY_ACTIVITY. Without an error, NOT_EMPTY_ACTIVITY is always posted.
     */
    private void showActivityState() {
        if (isError) {
            if (adapter != null) {
                if (adapter.getItemCount() > 1) {
                    EventBus.getDefault().post(new CollectionEvent(CollectionEvent.NOT_EMPTY_ACTIVITY));
                } else {
                    EventBus.getDefault().post(new CollectionEvent(CollectionEvent.IS_EMPTY_ACTIVITY));
                }
            } else {
                EventBus.getDefault().post(new CollectionEvent(CollectionEvent.IS_EMPTY_ACTIVITY));
            }
        } else {
            EventBus.getDefault().post(new CollectionEvent(CollectionEvent.NOT_EMPTY_ACTIVITY));
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posts the current state again each time the fragment is unhidden.
        if (!hidden) {
            showActivityState();
        }
    }
}
