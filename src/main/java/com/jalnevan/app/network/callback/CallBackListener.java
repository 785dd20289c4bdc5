/*
 * Adapts a Retrofit callback so that each outcome ends in one listener call: onSuccess with the
 * body, or onError with an HError. A loading dialog may be shown at construction and is dismissed
 * just before that call. Failures are split into a null response, a non-2xx status, an empty body,
 * a body reporting failure, and a transport exception.
 */
package com.jalnevan.app.network.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.jalnevan.app.base.util.NetworkUtil;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.JsonResponse;
import com.jalnevan.app.network.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallBackListener<T extends JsonResponse> implements Callback<T> {

    private final Context mContext;
    private final boolean isShowLoadingDialog;

    private Dialog dialog;

    private final ResponseListener<T> responseListener;

    public CallBackListener(Context context, ResponseListener<T> responseListener, boolean isShowLoadingDialog) {
        if (responseListener == null) throw new NullPointerException("responseListener == null");
        this.responseListener = responseListener;
        this.mContext = context;
        this.isShowLoadingDialog = isShowLoadingDialog;
        if (isShowLoadingDialog)
            showDialog();
    }

    /**
     * A dialog is shown only for an Activity that is not finishing; otherwise dialog stays null,
     * which dialogDismiss tolerates.
     */
    private void showDialog() {
        //显示对话框
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing())
                return;
            if (isShowLoadingDialog) {
                dialog = createLoadingDialog((Activity) mContext);
                dialog.show();
            }
        }
    }

    /**
     * Once the Activity is destroyed, the dialog is left untouched.
     */
    private void dialogDismiss() {
        //取消对话框
        if (dialog != null && dialog.isShowing() && mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isDestroyed())
                return;
            dialog.dismiss();
        }
    }


    private Dialog createLoadingDialog(Activity context) {
        Dialog progressDialog = new LoadingDialog(context);
        // The dialog does not close on an outside touch, so it stays up until a response or
        // failure dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response != null) {
            if (response.isSuccessful()) {          //响应成功
                T result = response.body();
                if (result != null) {
                    // HTTP 200 with a body whose isSuccessful() is false still reaches onError,
                    // carrying the body's code and message instead of 200.
                    if (result.isSuccessful()) {
                        dispatchSuccess(result);
                    } else {
                        HError error = new HError(result.getCode(), result.getMsg());
                        dispatchError(error);
                    }
                } else {                            //response is empty data
                    // The status was 2xx here, so the code is that status as text, e.g. "204" for
                    // a no-content reply.
                    HError error = new HError("" + response.code(), "response.body() == null");
                    dispatchError(error);
                }
            } else {                                //err
                //reponse fail!
                HError error = new HError("" + response.code(), response.message());
                dispatchError(error);
            }
        } else {                                    //response is null
            HError error = new HError(HError.REQUEST_STATE_ERROR, "response == null");
            dispatchError(error);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        t.printStackTrace();
        HError error;
        // When the device reports a connection, the code is REQUEST_STATE_ERROR with the
        // exception's message; otherwise it is REQUEST_NETWORK_ERROR with a fixed user-facing
        // message.
        if (NetworkUtil.isNetworking())
            error = new HError(t, HError.REQUEST_STATE_ERROR, t.getMessage());
        else
            error = new HError(t, HError.REQUEST_NETWORK_ERROR,
                    "您好,请检查你的网络是否链接");
        dispatchError(error);
    }

    /**
     * The dialog is dismissed before the listener runs, so it is already closed when onError
     * starts.
     */
    private void dispatchError(final HError error) {
        dialogDismiss();
        responseListener.onError(error);
    }

    private void dispatchSuccess(T t) {
        dialogDismiss();
        responseListener.onSuccess(t);
    }

}
