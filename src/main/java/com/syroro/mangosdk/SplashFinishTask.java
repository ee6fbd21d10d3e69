/*
 * Tells sdk.splashCallback that the splash has finished, with no error handling.
 */
package com.syroro.mangosdk;

final class SplashFinishTask implements Runnable {
	private MangoSdk sdk;

	SplashFinishTask(MangoSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void run() {
		sdk.splashCallback.onSplashFinish();
	}
}
