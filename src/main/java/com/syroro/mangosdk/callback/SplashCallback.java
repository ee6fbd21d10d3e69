/*
 * Signals that the channel splash screen has finished.
 */
package com.syroro.mangosdk.callback;

/**
 * 渠道闪屏回调
 */
public interface SplashCallback {
    void onSplashFinish();
}
