/*
 * Receives channel login success with user info, login failure, and logout, each with extra data.
 */
package com.syroro.mangosdk.callback;

import com.syroro.mangosdk.UserInfo;

/**
 * 渠道登陆结果回调
 */
public interface UserListener {

    void onLoginSucceed(final UserInfo user, Object extra);

    void onLoginFailed(String msg, Object extra);

    void onLogout(Object extra);

}
