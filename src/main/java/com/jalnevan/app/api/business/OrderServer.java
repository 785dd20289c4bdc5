/*
 * Wraps three order actions (cancel, delete and confirm delivery) around the matching API calls;
 * on success each shows a long toast with its own message and then passes the response to an
 * optional RequestAPICallback, and on error it runs the base listener's handling and then passes
 * the error on. Buying again is a plain pass-through that hands the caller's ResponseListener
 * straight to API, with no toast. Callers share one instance, obtained through getInstance.
 */
package com.jalnevan.app.api.business;

import android.content.Context;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.R;
import com.jalnevan.app.api.callback.RequestAPICallback;
import com.jalnevan.app.api.response.AgainBuyResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;

/**
 * 订单
 */

public class OrderServer {

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private OrderServer(){}

    /**
     * Holder class: the JVM initialises it, and so builds the single instance, only on the first
     * getInstance call, and class-loading rules build it once even when threads race.
     */
    private static class OrderServerInstance{
        private static final OrderServer ORDER_SERVER_INSTANCE = new OrderServer();
    }

    public static OrderServer getInstance(){
        return OrderServerInstance.ORDER_SERVER_INSTANCE;
    }

    /**
     * cancelType is handed to API unchanged; callback may be null, in which case only the toast or
     * the base error handling happens.
     */
    public void cancelOrder(Context context, String showOrderId, String cancelType, final RequestAPICallback<NullDataResponse> callback){
        API.cancelOrder(context, showOrderId, cancelType, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                // The toast is shown before the callback, so it appears even when no callback was
                // given.
                ToastHint.longToast(R.string.cancel_order_success);
                if(callback != null)
                    callback.onSuccess(response);
            }

            @Override
            public void onError(HError error) {
                // The base listener's onError runs first, so any default error handling it does
                // comes before the caller's onFailed.
                super.onError(error);
                if(callback != null)
                    callback.onFailed(error);
            }
        });
    }

    public void deleteOrder(Context context, String showOrderId, final RequestAPICallback<NullDataResponse> callback){
        API.deleteOrder(context, showOrderId, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                ToastHint.longToast(R.string.delete_order_success);
                if(callback != null)
                    callback.onSuccess(response);
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                if(callback != null)
                    callback.onFailed(error);
            }
        });
    }

    public void confirmDelivery(Context context, String showOrderId, final RequestAPICallback<NullDataResponse> callback){
        API.confirmDelivery(context, showOrderId, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                ToastHint.longToast(R.string.confirm_delivery_success);
                if(callback != null)
                    callback.onSuccess(response);
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                if(callback != null)
                    callback.onFailed(error);
            }
        });
    }

    /**
     * Unlike the other actions, this shows no toast and does no null check: callback is given to
     * API as it is.
     */
    public void againBuy(Context context, String showOrderId, final ResponseListener<AgainBuyResponse> callback){
        API.againBuy(context, showOrderId, callback);
    }
}
