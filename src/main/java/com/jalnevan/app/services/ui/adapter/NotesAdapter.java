/*
 * Binds UserNoteVo entries into note cards and handles their edit and delete actions. Each bind
 * sets mirrored side margins by position parity and picks one of three looks: a default note with
 * no action buttons, the last entry as an "add" tile, or a custom note whose edit and delete
 * buttons show unless showType is 1. Delete asks for confirmation in a MessageDialog, calls
 * API.deleteNote and removes the row on success. Edit opens an EditNoteDialog, and on success the
 * adapter clears its data and asks for it again through onLoadMore. Both dialogs open only when
 * the context is an Activity.
 */
package com.jalnevan.app.services.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.vo.UserNoteVo;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.base.widget.transform.GlideRoundTransform;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.services.widget.dialog.EditNoteDialog;
import com.jalnevan.app.services.widget.dialog.MessageDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * 备注列表的adapter
 */

public class NotesAdapter extends RefreshLoadMoreRecyclerAdapter<UserNoteVo> {

    /**
     * When 1, custom notes hide their edit and delete buttons; any other value shows them. The
     * constructor always sets it, so the initial 0 is never what a bind reads.
     */
    private int showType = 0;

    public NotesAdapter(Context context, RefreshLoadRecyclerView refreshLoadRecyclerView, EmptyView emptyView, int showType) {
        super(context, refreshLoadRecyclerView, emptyView);
        this.showType = showType;
    }

    /**
     * Uses the empty view owned by the RefreshLoadRecyclerView itself.
     */
    public NotesAdapter(Context context, RefreshLoadRecyclerView mRefreshLoadView, int showType) {
        this(context, mRefreshLoadView, mRefreshLoadView.getEmptyView(), showType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_notes, parent, false);
        return new NotesHolder(view);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, final int position) {
        // Out-of-range positions and null entries are skipped, so a recycled holder keeps whatever
        // it showed before.
        if (holder != null && position >= 0 && position < dataList.size() && dataList.get(position) != null) {
            NotesHolder notesHolder = (NotesHolder) holder;
            UserNoteVo userNoteVo = dataList.get(position);
            boolean isDefault = userNoteVo.isDefault();
            //item的容器宽高
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.h460));
            // Also used as the top margin for positions 0 and 1, which gives the first pair of
            // cards space above them.
            int marginBottom = context.getResources().getDimensionPixelOffset(R.dimen.h40);
            //左右间隔
            int marginLeft = context.getResources().getDimensionPixelOffset(R.dimen.w11);
            int marginRight = context.getResources().getDimensionPixelOffset(R.dimen.w32);
            // Odd positions get w11 on the left and w32 on the right, and even positions get the
            // reverse. For example, position 3 gets (w11, 0, w32, h40) and position 0 gets (w32,
            // h40, w11, h40).
            if (position % 2 == 1) {
                if (position == 1) {
                    layoutParams.setMargins(marginLeft, marginBottom, marginRight, marginBottom);

                } else {
                    layoutParams.setMargins(marginLeft, 0, marginRight, marginBottom);
                }

            } else {
                if (position == 0) {
                    layoutParams.setMargins(marginRight, marginBottom, marginLeft, marginBottom);

                } else {
                    layoutParams.setMargins(marginRight, 0, marginLeft, marginBottom);
                }
            }
            // A fresh LayoutParams is set on every bind because a recycled holder may have held a
            // position with different margins.
            notesHolder.container.setLayoutParams(layoutParams);

            String image = userNoteVo.getImage();
            // For a default note, an empty image gives a grey background with dark and grey text,
            // and an image gives white text on goods_corner_bg. Delete, edit and add are hidden in
            // both cases.
            if (isDefault) {
                if (StringUtils.isEmpty(image)) {
                    notesHolder.name.setTextColor(0xff544014);
                    notesHolder.date.setTextColor(0xff9b9b9b);
                    notesHolder.bg.setBackgroundResource(R.drawable.button_corner_gray);
                } else {
                    notesHolder.name.setTextColor(Color.WHITE);
                    notesHolder.date.setTextColor(Color.WHITE);
                    notesHolder.bg.setBackgroundResource(R.drawable.goods_corner_bg);
                }
                notesHolder.name.setVisibility(View.VISIBLE);
                notesHolder.image.setVisibility(View.VISIBLE);
                notesHolder.delete.setVisibility(View.GONE);
                notesHolder.edit.setVisibility(View.GONE);
                notesHolder.add.setVisibility(View.GONE);
            } else {
                // The last entry becomes the add tile only when it is not a default note. The name
                // is INVISIBLE, not GONE, so it keeps its space.
                if (position == dataList.size() - 1) {
                    notesHolder.bg.setBackgroundResource(R.drawable.button_corner_gray);
                    notesHolder.date.setTextColor(0xff9b9b9b);
                    notesHolder.name.setVisibility(View.INVISIBLE);
                    notesHolder.edit.setVisibility(View.GONE);
                    notesHolder.delete.setVisibility(View.GONE);
                    notesHolder.image.setVisibility(View.GONE);
                    notesHolder.add.setVisibility(View.VISIBLE);
                } else {//自定义备注
                    notesHolder.bg.setBackgroundResource(R.drawable.goods_corner_bg);
                    notesHolder.name.setTextColor(Color.WHITE);
                    notesHolder.date.setTextColor(Color.WHITE);
                    notesHolder.name.setVisibility(View.VISIBLE);
                    // In mode 1 custom notes are read-only on this card.
                    if (showType == 1) {
                        notesHolder.edit.setVisibility(View.GONE);
                        notesHolder.delete.setVisibility(View.GONE);
                    } else {
                        notesHolder.edit.setVisibility(View.VISIBLE);
                        notesHolder.delete.setVisibility(View.VISIBLE);
                    }
                    notesHolder.image.setVisibility(View.VISIBLE);
                    notesHolder.add.setVisibility(View.GONE);
                }

            }
            String name = userNoteVo.getName();
            String updateTime = userNoteVo.getUpdateTime();
            // Held in a final local so the click listeners below can capture it.
            final Long id = userNoteVo.getId();

            notesHolder.name.setText(name);
            // Runs for every row, including the add tile whose image view is GONE. The bitmap is
            // center-cropped first and then rounded with a w10 radius.
            Glide.with(Utils.getContext())
                    .load(image)
                    .asBitmap()
                    .transform(new CenterCrop(Utils.getContext()),
                            new GlideRoundTransform(Utils.getContext(), Utils.getContext().getResources().getDimensionPixelOffset(R.dimen.w10)))
                    .into(notesHolder.image);
            // The last entry shows updateTime as is. Other entries wrap it in the update_date
            // string, or blank it when empty so a recycled holder does not keep old text.
            if (position == dataList.size() - 1) {
                notesHolder.date.setText(updateTime);
            } else {
                if (StringUtils.isNotEmpty(updateTime)) {
                    notesHolder.date.setText(context.getString(R.string.update_date, updateTime));
                } else {
                    notesHolder.date.setText("");
                }
            }

            // Listeners are set again on every bind. The captured position is the one at bind time
            // and is later passed to remove().
            notesHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(id, position);
                }
            });
            notesHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(id);
                }
            });

        }
    }


    /**
     * Looks up the views of item_notes once per holder. The casts assume the view types used in
     * that layout.
     */
    public static class NotesHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;

        private ImageView image;
        private FrameLayout bg;
        private TextView name;
        private TextView date;
        private ImageView delete;
        private ImageView edit;
        private ImageView add;

        public NotesHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_note_container);
            image = (ImageView) itemView.findViewById(R.id.iv_note_image);

            bg = (FrameLayout) itemView.findViewById(R.id.fl_note_bg);

            name = (TextView) itemView.findViewById(R.id.tv_note_name);
            date = (TextView) itemView.findViewById(R.id.tv_note_date);

            delete = (ImageView) itemView.findViewById(R.id.iv_note_delete);
            edit = (ImageView) itemView.findViewById(R.id.iv_note_edit);

            add = (ImageView) itemView.findViewById(R.id.iv_note_add);
        }
    }

    /**
     * Does nothing when the context is not an Activity. Confirm starts the delete request and
     * dismisses the dialog at once, without waiting for the response.
     */
    private void showDeleteDialog(final Long id, final int position) {
        if (context instanceof Activity) {

            final MessageDialog dialog = new MessageDialog((Activity) context);
            dialog.showDialog(new MessageDialog.Builder()
                    .setTitle(R.string.confirm_delete)
                    .setMessage(R.string.delete_note_hint)
                    .setConfirmButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteNote(id, position);
                            dialog.dismiss();
                        }
                    })
                    .setCancelButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }));
            // Applied after showDialog has been called with the builder.
            dialog.setCancelButtonColor(0xffc8c8c8);
        }
    }

    /**
     * A successful update empties the adapter and requests data again through onLoadMore, so the
     * edited note reappears from the server data. Does nothing when the context is not an
     * Activity.
     */
    public void showEditDialog(final Long id) {
        if (context instanceof Activity) {
            final EditNoteDialog dialog = new EditNoteDialog((Activity) context, id);
            dialog.setUpdateSuccessListener(new ResponseListener<NullDataResponse>() {
                @Override
                public void onSuccess(NullDataResponse data) {
                    clear();
                    onLoadMore();
                }

                @Override
                public void onError(HError error) {
                    // Falls back to the default error handling of ResponseListener, and the list
                    // is left as it was.
                    super.onError(error);
                }
            });
            dialog.show();
        }
    }

    /**
     * The row at position is removed only after the server reports success. On error nothing
     * changes locally.
     */
    private void deleteNote(Long id, final int position) {
        API.deleteNote(context, id, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse data) {
                remove(position);
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }
}
