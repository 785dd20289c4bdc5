/*
 * Base callback for a request: subclasses must implement onSuccess, while onComplete, onCancel and
 * onFailed do nothing by default; onError shows a long toast picked by error code.
 */
package com.jalnevan.app.network.callback;

import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.R;

public abstract class ResponseListener<T> {

    public abstract void onSuccess(T result);


    public void onComplete(T result) {
    }


    public void onError(HError error) {
        String errorCode = error.getErrorCode();
        if (HError.REQUEST_STATE_ERROR.equals(errorCode)) {
            ToastHint.longToast(R.string.request_error);
        } else if (HError.REQUEST_NETWORK_ERROR.equals(errorCode)) {
            ToastHint.longToast(R.string.request_error_network_is_connected);
        } else {
            // Any other code, including REQUEST_EMPTY_DATA and ENCRYPT_ERROR, shows its message
            // only when it is non-empty; an HError built without a message has an empty one, so
            // nothing is shown.
            String errorMsg = error.getErrorMsg();
            if (errorMsg != null && errorMsg.length() > 0)
                ToastHint.longToast(errorMsg);
        }
    }


    public void onCancel() {
    }


    public void onFailed(HError error) {

    }

}
