/*
 * Calls the plugin's login for the activity; an exception is turned into sdk.onLoginFailed with
 * its message, or with empty text when the message is null.
 */
package com.syroro.mangosdk;

import android.app.Activity;

final class LoginTask implements Runnable {
	private MangoSdk sdk;
	private final Activity activity;

	LoginTask(MangoSdk sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			sdk.plugin.login(activity);
		} catch (Exception e) {
			e.printStackTrace();
			sdk.onLoginFailed(activity,
					MangoUtil.toValidString(e.getMessage()));
		}
	}
}
