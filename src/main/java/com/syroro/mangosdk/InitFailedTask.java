/*
 * Delivers the init failure message, fixed at construction, to sdk.initCallback.onInitFailed when
 * run.
 */
package com.syroro.mangosdk;

final class InitFailedTask implements Runnable {
	private MangoSdk sdk;
	private final String message;

	InitFailedTask(MangoSdk sdk, String message) {
		this.sdk = sdk;
		this.message = message;
	}

	@Override
	public final void run() {
		sdk.initCallback.onInitFailed(message);
	}
}
