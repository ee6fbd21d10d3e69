/*
 * Calls the plugin's logout for the activity, printing and swallowing any exception; no failure is
 * reported to the sdk.
 */
package com.syroro.mangosdk;

import android.app.Activity;

final class LogoutTask implements Runnable {
	private MangoSdk sdk;
	private final Activity activity;

	LogoutTask(MangoSdk sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			sdk.plugin.logout(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
