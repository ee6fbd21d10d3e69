// Stand-in for the channel's login-and-billing SDK (no registry serves it).
package com.yyh.sdk;

import com.appchina.usersdk.Account;

public interface AccountCallback {
	void onSwitchAccount(Account oldAccount, Account newAccount);

	void onLogout();
}
