/*
 * Completes a login result: sets the sdk's appId and packageId on the UserInfo, logs it as JSON,
 * delivers it with customLoginData, then clears that data.
 */
package com.syroro.mangosdk;

final class LoginSucceedTask implements Runnable {
	private MangoSdk sdk;
	private final UserInfo info;

	LoginSucceedTask(MangoSdk sdk, UserInfo info) {
		this.sdk = sdk;
		this.info = info;
	}

	@Override
	public final void run() {
		info.setAppId(sdk.appId);
		info.setPackageId(sdk.getPackageId());
		sdk.debugLog("MangoSdk", info.toJson());

		sdk.userCallback.onLoginSucceed(info, sdk.customLoginData);
		sdk.customLoginData = null;
	}
}
