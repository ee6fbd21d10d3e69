package com.syroro.mangosdk;

/**
 * Hands the failure message to sdk.payCallback. The message is fixed at construction.
 */
final class PayFailedTask implements Runnable {
	private MangoSdk sdk;
	private final String message;

	PayFailedTask(MangoSdk sdk, String message) {
		this.sdk = sdk;
		this.message = message;
	}

	@Override
	public final void run() {
		sdk.payCallback.onPayFailed(message);
	}
}
