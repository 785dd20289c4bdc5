/*
 * Lists the content items of one note in a refresh-and-load-more recycler view and lets the user
 * delete an item from the note's collection. Each bind attaches a delete listener when the note id
 * is not -1. A click opens a confirmation dialog, confirming calls API.deleteCollection with the
 * note id and content id, and a successful response removes the row at the bound position and
 * shows a toast. The noteId and showDelete fields, set once in the constructor, are shared by
 * every row.
 */
package com.jalnevan.app.services.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.vo.ContentVo;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.callback.DeleteCollectionContentListener;
import com.jalnevan.app.services.ui.holder.ContentHolder;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.services.widget.dialog.MessageDialog;

public class NoteDetailedAdapter extends RefreshLoadMoreRecyclerAdapter<ContentVo> {

    /**
     * Passed to every ContentHolder when it is created, so all rows share the same delete setting.
     */
    private boolean showDelete;

    /**
     * A value of -1 stops onBindViewHolders from attaching a delete listener; any other value is
     * the note id sent to the delete request.
     */
    private long noteId;

    public NoteDetailedAdapter(Context context, RefreshLoadRecyclerView refreshLoadRecyclerView,
                               long noteId, boolean showDelete) {
        super(context, refreshLoadRecyclerView);
        this.noteId = noteId;
        this.showDelete = showDelete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.item_content_list, parent, false);
        // Every row uses the same layout and holder type, whatever the view type.
        return new ContentHolder(contentView, context, 1, showDelete);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, final int position) {
        // Positions outside dataList bind nothing, so the holder keeps its earlier content.
        if (position >= 0 && position < dataList.size()) {
            ContentVo contentVo = dataList.get(position);
            if (contentVo == null) return;
            ContentHolder contentHolder = (ContentHolder) holder;
            // With noteId -1 no listener is set here, so a delete click leads to no dialog from
            // this adapter.
            if (noteId != -1) {
                contentHolder.setDeleteCollectionContentListener(new DeleteCollectionContentListener() {
                    @Override
                    public void onClick(View view, Long noteContentId) {
                        // The position captured at bind time travels through the dialog to the
                        // removal after a successful delete.
                        showDeleteDialog(position, noteContentId);
                    }
                });
            }
            contentHolder.onBind(position, contentVo);
        }
    }

    private void showDeleteDialog(final int position, final Long contentId) {
        // MessageDialog needs an Activity; with any other context no dialog appears and nothing is
        // deleted.
        if (context instanceof Activity) {
            final MessageDialog dialog = new MessageDialog((Activity) context);
            dialog.showDialog(new MessageDialog.Builder().setTitle(R.string.confirm_delete)
                    .setMessage(R.string.delete_note_hint2)
                    .setConfirmButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes right after the request is sent, without waiting
                            // for the server's reply.
                            deleteCollectionContent(position, contentId);
                            dialog.dismiss();
                        }
                    })
                    .setCancelButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }));
            // A fully opaque light grey, given as an ARGB value with alpha 0xff.
            dialog.setCancelButtonColor(0xffc8c8c8);
        }
    }

    private void deleteCollectionContent(final int position, Long contentId) {
        API.deleteCollection(context, noteId, contentId, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                // Removes the row at the position captured when the listener was bound.
                remove(position);
                ToastHint.longToast(R.string.delete_content_collection_success);
            }

            @Override
            public void onError(HError error) {
                // Errors go only to the base listener's handling, so the row stays in the list.
                super.onError(error);
            }
        });
    }
}
