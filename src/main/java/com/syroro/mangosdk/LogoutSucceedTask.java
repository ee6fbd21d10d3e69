/*
 * Passes customLogoutData to userCallback.onLogout, then clears it so that data is used only once.
 */
package com.syroro.mangosdk;

final class LogoutSucceedTask implements Runnable {
	private MangoSdk sdk;

	LogoutSucceedTask(MangoSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void run() {
		sdk.userCallback.onLogout(sdk.customLogoutData);
		sdk.customLogoutData = null;
	}
}
