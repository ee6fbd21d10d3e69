/*
 * Forwards a channel-side exit to sdk.exitCallback.onChannelExit when run, with no error handling.
 */
package com.syroro.mangosdk;

final class ChannelExitTask implements Runnable {
	private MangoSdk sdk;

	ChannelExitTask(MangoSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void run() {
		sdk.exitCallback.onChannelExit();
	}
}
