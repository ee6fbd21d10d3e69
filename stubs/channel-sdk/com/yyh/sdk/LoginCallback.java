// Stand-in for the channel's login-and-billing SDK (no registry serves it).
package com.yyh.sdk;

import android.app.Activity;

import com.appchina.usersdk.Account;
import com.appchina.usersdk.ErrorMsg;

public interface LoginCallback {
	void onLoginSuccess(Activity context, Account account);

	void onLoginError(Activity context, ErrorMsg errmsg);

	void onLoginCancel();
}
