/*
 * Forwards a game-side exit to sdk.exitCallback.onGameExit when run, with no error handling.
 */
package com.syroro.mangosdk;

final class GameExitCallbackTask implements Runnable {
	private MangoSdk sdk;

	GameExitCallbackTask(MangoSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void run() {
		sdk.exitCallback.onGameExit();
	}
}
