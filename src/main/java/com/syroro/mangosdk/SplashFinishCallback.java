/*
 * SplashCallback adapter that ends the splash by calling onSplashStop on the activity it was built
 * with, when the splash reports that it has finished.
 */
package com.syroro.mangosdk;

import com.syroro.mangosdk.callback.SplashCallback;

final class SplashFinishCallback implements SplashCallback 
{
	private MangoSplashActivity activity;
	
	SplashFinishCallback(MangoSplashActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onSplashFinish()
	{
		activity.onSplashStop();
	}
}
