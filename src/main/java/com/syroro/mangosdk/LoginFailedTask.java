/*
 * Reports a login failure together with the pending customLoginData, then clears that data so a
 * later login result does not receive it.
 */
package com.syroro.mangosdk;

final class LoginFailedTask implements Runnable {
	private MangoSdk sdk;
	private final String message;

	LoginFailedTask(MangoSdk sdk, String message) {
		this.sdk = sdk;
		this.message = message;
	}

	@Override
	public final void run() {
		sdk.userCallback.onLoginFailed(message, sdk.customLoginData);
		sdk.customLoginData = null;
	}
}
