/*
 * Runs the plugin's goToBBS for the stored activity, printing and swallowing any exception so the
 * caller's thread is not affected.
 */
package com.syroro.mangosdk;

import android.app.Activity;

final class BbsTask implements Runnable {
	private MangoSdk sdk;
	private final Activity activity;

	BbsTask(MangoSdk sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			sdk.plugin.goToBBS(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
