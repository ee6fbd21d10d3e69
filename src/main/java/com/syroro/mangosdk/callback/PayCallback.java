/*
 * Reports a channel payment result: success, or failure with a message.
 */
package com.syroro.mangosdk.callback;

/**
 * 渠道支付结果回调
 */
public interface PayCallback {
    void onPaySucceed();

    void onPayFailed(String msg);
}
