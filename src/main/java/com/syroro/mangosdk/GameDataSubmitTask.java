/*
 * Stores the game data on the plugin, then submits it with the activity; any exception is printed
 * and swallowed, so submitData is skipped when setGameData throws.
 */
package com.syroro.mangosdk;

import android.app.Activity;

final class GameDataSubmitTask implements Runnable {
	private MangoSdk sdk;
	private final MangoGameData data;
	private final Activity activity;

	GameDataSubmitTask(MangoSdk sdk, MangoGameData data, Activity activity) {
		this.sdk = sdk;
		this.data = data;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			sdk.plugin.setGameData(data);
			sdk.plugin.submitData(activity, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
