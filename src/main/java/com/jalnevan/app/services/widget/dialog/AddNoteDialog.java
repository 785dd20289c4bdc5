/*
 * Shows a bottom-anchored, full-screen dialog with a content item's name, author and image above a
 * two-column grid of the user's notebooks, and files the content into the notebook the user taps.
 * The constructor stores the content details. initData then fills the header, builds the adapter
 * and starts loading notebooks through the adapter's refresh listener, and initEvent wires the
 * back button and item taps. Tapping a notebook sends a collection request and closes the dialog
 * at once, while the trailing synthetic entry opens the adapter's edit dialog instead. Request
 * results are toasted and passed on to the listener given to setCollectionResponseListener, if one
 * was set.
 */
package com.jalnevan.app.services.widget.dialog;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.api.response.ContentNotesResponse;
import com.jalnevan.app.api.vo.ContentDetailedVo;
import com.jalnevan.app.api.vo.ContentNotesVo;
import com.jalnevan.app.api.vo.UserNoteVo;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ui.adapter.NotesAdapter;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.rey.material.widget.LinearLayout;

import java.util.List;

/**
 * describe : 添加课程到笔记本 dialog
 */


public class AddNoteDialog extends BaseDialog implements View.OnClickListener{

    private TextView contentName;

    private TextView contentDes;

    private ImageView image;

    private RefreshLoadRecyclerView recyclerView;

    private LinearLayout back;


    /**
     * Display mode handed to NotesAdapter; its meaning is defined by the adapter.
     */
    private static final int SHOW_TYPE = 1;


    private NotesAdapter adapter;

    private ContentDetailedVo contentDetailedVo;

    /**
     * Copied from the content details; requestCollection sends its negation, so content that is
     * already collected (true) is sent with false.
     */
    private boolean  collection;
    /**
     * Stays null when the dialog is built without content details, and is passed as it stands to
     * the collection request.
     */
    private Long contentId;

    /**
     * Optional outer callback; while it is null, results only produce the success toast.
     */
    private ResponseListener<BooleanDataResponse> responseListener;

    /**
     * Order matters here: the details must be stored before initData reads them, and initData must
     * create the adapter before initEvent attaches its item listener.
     */
    public AddNoteDialog(Activity context, ContentDetailedVo contentDetailedVo) {
        super(context, Gravity.BOTTOM);
        this.contentDetailedVo = contentDetailedVo;
        setFullScreen();
        initData();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_note_back) {
            dismiss();
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RefreshLoadRecyclerView) view.findViewById(R.id.refresh_recyclerView);
        back = (LinearLayout) view.findViewById(R.id.iv_note_back);
        image = (ImageView) view.findViewById(R.id.iv_note_image);
        contentName = (TextView) view.findViewById(R.id.tv_note_contentName);
        contentDes = (TextView) view.findViewById(R.id.tv_note_contentDes);
    }

    private void initData() {
        if (contentDetailedVo != null) {
            String name = contentDetailedVo.getName();
            String author = contentDetailedVo.getAuthor();
            String imageUrl = contentDetailedVo.getEntryImage();
            contentId = contentDetailedVo.getContentId();
            collection = contentDetailedVo.isCollection();
            contentName.setText(name);
            // Both branches format the same resource, so a missing or empty author fills the
            // template with an empty argument instead of null.
            if (StringUtils.isNotEmpty(author)) {
                contentDes.setText(context.getString(R.string.content_author, author));
            } else {
                contentDes.setText(context.getString(R.string.content_author, ""));
            }
            GlideUtils.intoContentImage(context, image, imageUrl);
        }
        GridLayoutManager layoutManage = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManage);
        adapter = new NotesAdapter(context, recyclerView, SHOW_TYPE);
        // A page size of 1000 makes one page hold every notebook; onLoad does not pass page or
        // pageSize on to getNoteList.
        adapter.setPageSize(1000);
        recyclerView.setAdapter(adapter);
        adapter.setRefreshLoadMorePagerListener(new RefreshLoadMoreRecyclerAdapter.RefreshLoadMorePagerListener() {
            @Override
            public void onLoad(final int type, int page, int pageSize) {
                API.getNoteList(context, new ResponseListener<ContentNotesResponse>() {
                    @Override
                    public void onSuccess(ContentNotesResponse response) {
                        if (response.getData() != null) {
                            ContentNotesVo contentNotesVo = response.getData();
                            List<UserNoteVo> notes = contentNotesVo.getNotes();
                            if (notes != null) {
                                // Appends an entry with no id whose update time holds a fixed
                                // label; initEvent relies on this entry being last to treat the
                                // final position as creating a notebook.
                                UserNoteVo userNoteVo = new UserNoteVo();
                                userNoteVo.setUpdateTime("新建一本笔记");
                                notes.add(userNoteVo);
                                adapter.fillData(type, notes);
                            } else {
                                // A null list still goes through fillData so the adapter can
                                // finish the load of this type.
                                adapter.fillData(type, null);
                            }
                        } else {
                            adapter.fillData(type, null);
                        }
                    }

                    @Override
                    public void onError(HError error) {
                        super.onError(error);
                        // Reports the failure with the same type, so the adapter ends the matching
                        // refresh or load-more state.
                        adapter.onLoadError(type, error.getErrorCode(), error.getErrorMsg());
                    }
                });
            }
        });
        // Starts the first load, which runs the onLoad callback registered above.
        adapter.resetAndLoad();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<UserNoteVo> listData = adapter.getListData();
                // Checks the bounds and the entry because the tap position may no longer match the
                // list while it is being refilled.
                if (position >=0 && position< listData.size() && listData.get(position) != null) {
                    // With three notebooks plus the synthetic entry, position 3 opens the edit
                    // dialog with null, while positions 0 to 2 start a collection request.
                    if (position == listData.size() - 1) {
                        adapter.showEditDialog(null);
                    } else {
                        UserNoteVo userNoteVo = listData.get(position);
                        Long noteId = userNoteVo.getId();
                        requestCollection(noteId);
                        // Closes without waiting for the request; the user learns the outcome only
                        // through the toast and the outer listener.
                        dismiss();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_add_note;
    }

    private void requestCollection(Long noteId) {
        API.contentCollection(context, noteId, contentId, !collection, new ResponseListener<BooleanDataResponse>() {
            @Override
            public void onSuccess(BooleanDataResponse response) {
                // The toast is shown before the outer listener runs.
                ToastHint.longToast(R.string.collection_success);
                if (responseListener != null) {
                    responseListener.onSuccess(response);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                if (responseListener != null) {
                    responseListener.onError(error);
                }
            }
        });
    }

    /**
     * The field is read only when a response arrives, so the listener must be set before any
     * collection request completes.
     */
    public void setCollectionResponseListener(ResponseListener<BooleanDataResponse> responseListener) {
        this.responseListener = responseListener;
    }
}
