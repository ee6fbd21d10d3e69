/*
 * Notifies sdk.initCallback.onInitSucceed when run, with no error handling.
 */
package com.syroro.mangosdk;

final class InitSucceedTask implements Runnable {
	private MangoSdk sdk;

	InitSucceedTask(MangoSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void run() {
		sdk.initCallback.onInitSucceed();
	}
}
