/*
 * Starts the plugin's init with sdk.initActivity; if init throws, the exception text (empty when
 * null) is reported through sdk.onInitFailed.
 */
package com.syroro.mangosdk;

final class InitTask implements Runnable {
	private MangoSdk sdk;

	InitTask(MangoSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void run() {
		try {
			sdk.plugin.init(sdk.initActivity);
		} catch (Exception e) {
			e.printStackTrace();
			sdk.onInitFailed(MangoUtil.toValidString(e.getMessage()));
		}
	}
}
