/*
 * Full-width dialog for entering a note name of at most eight characters. It creates a new note
 * when no id was given and modifies the existing one otherwise. The confirm button validates the
 * trimmed text and picks create or modify. Each request's success or error is forwarded to an
 * optional outside listener, and the dialog then closes.
 */
package com.jalnevan.app.services.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.R;

public class EditNoteDialog extends BaseDialog {
    private EditText edit;
    private TextView cancel, confirm;
    /**
     * Optional and checked for null before each forward. It receives errors as well as successes.
     */
    private ResponseListener<NullDataResponse> responseListener;

    /**
     * Null means create mode. Any non-null value means the note with this id is modified.
     */
    private Long noteId;

    public EditNoteDialog(Activity context, Long id) {
        super(context);
        setFullWidthScreen();
        this.noteId = id;
    }

    @Override
    protected void initView(View view) {
        edit = (EditText) view.findViewById(R.id.et_note_edit);
        cancel = (TextView) view.findViewById(R.id.note_cancel_button);
        confirm = (TextView) view.findViewById(R.id.note_confirm_button);

        // Listeners are attached here, right after the views are looked up, so every button is
        // non-null when its listener is set.
        initEvent();
    }

    private void initEvent() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes input of only spaces count as empty, and surrounding spaces
                // do not count toward the length limit.
                String noteName = edit.getText().toString().trim();
                if (StringUtils.isNotEmpty(noteName)) {
                    // Eight characters is the longest accepted. "abcdefgh" passes, while
                    // "abcdefghi" shows the warning and returns, leaving the dialog open for
                    // editing.
                    if (noteName.length() > 8) {
                        ToastHint.longToast(R.string.note_name_greater);
                        return;
                    }

                    if (noteId != null) { //修改备注名称
                        modifyNote(noteName);
                    } else { //添加备注名称
                        createNote(noteName);
                    }

                } else {
                    ToastHint.longToast(R.string.please_edit_note_name);
                }
            }
        });
    }

    /**
     * 修改备注名称
     */
    private void modifyNote(String noteName) {
        // The id, the new name and the literal "1" go to the API together. On success a toast
        // shows, the listener is told, and the dialog closes.
        API.modifyNote(context, noteId, noteName, "1", new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                ToastHint.longToast(R.string.add_note_name_success);
                if (responseListener != null) {
                    responseListener.onSuccess(response);
                }
                dismiss();
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                if (responseListener != null) {
                    // The outside listener sees the error after the base handling. The dialog also
                    // closes on failure, so the typed text is lost.
                    responseListener.onError(error);
                }
                dismiss();
            }
        });

    }

    /**
     * 添加备注名称
     */
    private void createNote(String name) {
        // Same flow as modifyNote, but no id is sent and a different success message is shown.
        API.createNote(context, name, "1", new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                ToastHint.longToast(R.string.add_note_success);
                if (responseListener != null) {
                    responseListener.onSuccess(response);
                }
                dismiss();
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                if (responseListener != null) {
                    responseListener.onError(error);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_note_edit;
    }

    /**
     * 添加或修改成功监听
     */
    public void setUpdateSuccessListener(ResponseListener<NullDataResponse> responseListener) {
        // Replaces any earlier listener. It is notified on error as well as on success, for both
        // create and modify.
        this.responseListener = responseListener;
    }
}
