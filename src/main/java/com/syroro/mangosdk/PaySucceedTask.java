package com.syroro.mangosdk;

/**
 * Reports payment success through sdk.payCallback. No order data is passed.
 */
final class PaySucceedTask implements Runnable {
	private MangoSdk sdk;

	PaySucceedTask(MangoSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void run() {
		sdk.payCallback.onPaySucceed();
	}
}
