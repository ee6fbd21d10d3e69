/*
 * Asks the plugin to show its splash on sdk.splashActivity, printing and swallowing any exception.
 */
package com.syroro.mangosdk;

final class SplashShowTask implements Runnable {
	private MangoSdk sdk;

	SplashShowTask(MangoSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void run() {
		try {
			sdk.plugin.splash(sdk.splashActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
