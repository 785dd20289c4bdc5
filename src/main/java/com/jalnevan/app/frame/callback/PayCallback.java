package com.jalnevan.app.frame.callback;

/**
 * <p> 描述: 支付结果回调
 */
public interface PayCallback {

    /**
     * 支付成功
     */
    void success();

    /**
     * 支付失败
     */
    void failed(String errorMsg, String extraMsg);

    /**
     * 用户取消支付
     */
    void cancel();

    /**
     * 支付插件未安装等，支付无效
     */
    void invalid(String errorMsg, String extraMsg);
}
