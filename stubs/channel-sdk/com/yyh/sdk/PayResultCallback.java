// Stand-in for the channel's login-and-billing SDK (no registry serves it).
package com.yyh.sdk;

public interface PayResultCallback {
	void onPaySuccess(int resultCode, String resultInfo);

	void onPayFaild(int resultCode, String resultInfo);
}
