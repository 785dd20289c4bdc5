/*
 * Toggles an item's collected state on the server and mirrors the result in the UI.
 * requestCollection sends the value and source through API.collection; the Boolean in the reply
 * decides whether the given view is selected or cleared and which toast appears, and the caller's
 * listener is then told. One shared instance comes from a lazily loaded holder class.
 */
package com.jalnevan.app.services.manager;

import android.content.Context;
import android.view.View;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.R;

/**
 * 收藏管理类
 */

public class CollectionManager {
    private CollectionManager() {

    }

    public static CollectionManager getInstance() {
        return CollectionManagerInstance.COLLECTION_MANAGER_INSTANCE;
    }

    /**
     * The call passes value before source, the reverse of this method's parameter order. The
     * caller's listener gets onSuccess only after the view and toast are updated.
     */
    public void requestCollection(Context context, final View collectionView, String source, String value, final ResponseListener<BooleanDataResponse> responseListener) {
        API.collection(context, value, source, new ResponseListener<BooleanDataResponse>() {
            @Override
            public void onSuccess(BooleanDataResponse response) {
                Boolean data = response.getData();
                // A reply with null data leaves the view as it was and never reaches the caller's
                // listener, neither as success nor as error.
                if (data != null) {
                    if (data) {
                        collectionView.setSelected(true);
                        ToastHint.longToast(R.string.collection_success);
                    } else {
                        collectionView.setSelected(false);
                        ToastHint.longToast(R.string.cancel_collection_success);
                    }

                    if (responseListener != null) {
                        responseListener.onSuccess(response);
                    }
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
     * Holder idiom: the JVM initializes this class only on the first getInstance call, so the
     * instance is created lazily and class initialization makes that creation thread-safe.
     */
    private static class CollectionManagerInstance {
        private static final CollectionManager COLLECTION_MANAGER_INSTANCE = new CollectionManager();
    }
}
