/*
 * Shows the stored message as a short toast over the stored activity. Creating a Toast needs a
 * thread with a Looper, such as the main thread.
 */
package com.syroro.mangosdk;

import android.app.Activity;
import android.widget.Toast;

final class ToastTask implements Runnable {
	private MangoSdk sdk;
	private final Activity activity;
	private final String message;

	ToastTask(MangoSdk sdk, Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
