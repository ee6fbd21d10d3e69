// Stand-in for the channel's login-and-billing SDK, which no registry serves. It keeps what init
// hands it, signs in one stand-in account with a fresh ticket at each sign-in, tells the
// AccountCallback of a sign-out, only logs the splash and the toolbar, and answers every payment
// unpaid: no payment is ever made through it.
package com.yyh.sdk;

import android.app.Activity;
import android.util.Log;

import com.appchina.usersdk.Account;

import java.util.UUID;

public final class YYHSDKAPI {
	private static final String TAG = "YYHSDKAPI";
	private static final String ACCOUNT_NAME = "yyh_player";
	private static final int UNPAID = 1;

	private static CPInfo cpInfo;
	private static AccountCallback accountCallback;
	private static Account account;

	public static void init(Activity activity, CPInfo info, AccountCallback callback) {
		cpInfo = info;
		accountCallback = callback;
		Log.i(TAG, String.format("init appid=%s loginId=%d orientation=%d", info.appid, info.loginId,
				info.orientation));
	}

	public static void startSplash(Activity activity, int orientation, int duration) {
		Log.i(TAG, String.format("startSplash orientation=%d duration=%d", orientation, duration));
	}

	public static void login(Activity activity, LoginCallback callback) {
		account = new Account();
		account.userName = ACCOUNT_NAME;
		account.ticket = UUID.randomUUID().toString();
		Log.i(TAG, String.format("login %s appid=%s ticket=%s", account.userName, cpInfo.appid,
				account.ticket));
		callback.onLoginSuccess(activity, account);
	}

	public static void showToolbar(boolean show) {
		Log.i(TAG, "showToolbar " + show);
	}

	public static void logout() {
		Log.i(TAG, "logout " + (account == null ? "" : account.userName));
		account = null;
		if (accountCallback != null) {
			accountCallback.onLogout();
		}
	}

	public static void startPay(Activity activity, PayParams params, PayResultCallback callback) {
		Log.i(TAG, String.format("startPay waresid=%d name=%s cporderid=%s price=%s notifyurl=%s",
				params.waresid, params.waresName, params.cporderid, params.price, params.notifyurl));
		callback.onPayFaild(UNPAID, "未支付");
	}
}
