/*
 * Runnable that releases plugin resources for the given activity, then clears the plugin's init
 * and login flags.
 */
package com.syroro.mangosdk;

import android.app.Activity;

/**
 * 资源释放任务
 */
final class ReleaseResourcesTask implements Runnable
{
	private final Activity activity;
	private MangoSdk sdk;
	
	ReleaseResourcesTask(MangoSdk sdk, Activity activity)
	{
		this.sdk = sdk;
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		try
		{
			sdk.plugin.releaseResource(activity);
			
			// The flags are cleared only after releaseResource returns; if it throws, they keep
			// their values.
			sdk.plugin.setIsInit(false);
			sdk.plugin.setIsLogin(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
