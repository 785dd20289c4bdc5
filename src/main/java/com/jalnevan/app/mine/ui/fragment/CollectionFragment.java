/*
 * Keeps a list of collected items (mData) and a list of chosen items (selectList) for subclasses
 * to fill and display. showDialog asks the user to confirm: one button clears every selection, and
 * the other passes control to the subclass through confirmDialogButtonCallback.
 * requestDeleteCollection sends the ids to the server. After a successful delete it runs the same
 * reset as the clearing button, then has the subclass reload through autoRefreshData. The subclass
 * redraws the items through notifyData whenever their select flags change.
 */
package com.jalnevan.app.mine.ui.fragment;

import android.view.View;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.vo.CollectionVo;
import com.jalnevan.app.base.ui.fragment.BaseFragment;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.ui.activity.MineCollectionActivity;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class CollectionFragment<T extends CollectionVo> extends BaseFragment {

    protected List<T> mData = new ArrayList<T>();
    protected List<T> selectList = new ArrayList<T>();
    /**
     * Stored by setOperateProp but never read in this class, so only subclasses give it meaning.
     */
    protected int prop;
    private MessageDialog dialog;

    public void setOperateProp(int type) {
        this.prop = type;
    }

    protected abstract void notifyData();

    /**
     * Sets the select flag of every item in mData to false, calling notifyData each time, and does
     * nothing on an empty list. It leaves selectList as it is, so each caller empties that list
     * itself.
     */
    public void restartList() {
        if (mData != null && mData.size() > 0) {
            for (T vo : mData) {
                vo.setSelect(false);
                notifyData();
            }
        }
    }

    public List<T> getDataList() {
        return mData;
    }

    /**
     * With nothing selected, only a toast is shown. The dialog is built on first use and then
     * reused.
     */
    public void showDialog() {
        if (selectList != null && selectList.size() > 0) {
            if (dialog == null) {
                dialog = new MessageDialog(context);
            }
            // The button passed to setConfirmButton shows the cancel label and undoes the choice:
            // it clears the flags, empties selectList and resets the host activity when that is a
            // MineCollectionActivity.
            dialog.showDialog(new MessageDialog.Builder().setTitle(R.string.collection_dialog_title).setMessage(R.string.collection_dialog_message).setConfirmButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restartList();
                    selectList.clear();
                    if (context instanceof MineCollectionActivity) {
                        ((MineCollectionActivity)context).reset();
                    }
                    dialog.dismiss();
                }
            }).setCancelButton(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialogButtonCallback();
                    dialog.dismiss();
                }
            }));
            dialog.setCancelButtonColor(0xffc8c8c8);
        } else {
            ToastHint.longToast(R.string.please_select_product_hint);
        }
    }

    protected abstract void confirmDialogButtonCallback();

    /**
     * Runs after a successful delete to reload the shown list.
     */
    public abstract void autoRefreshData();

    /**
     * The ids come from the caller, because selectList is not read here. On error, the base
     * listener's handling runs first, then an error toast is shown, and selections are kept.
     */
    public void requestDeleteCollection(String source, List<String> collectIds) {
        API.collectionDelete(context, source, collectIds, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                restartList();
                selectList.clear();
                if (context instanceof MineCollectionActivity) {
                    ((MineCollectionActivity)context).reset();
                }
                autoRefreshData();
                ToastHint.longToast(R.string.delete_collection_success);
            }
            @Override
            public void onError(HError error) {
                super.onError(error);
                ToastHint.longToast(R.string.delete_collection_error);
            }
        });
    }
}
