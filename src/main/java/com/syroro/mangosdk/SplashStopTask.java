/*
 * Runnable wrapper that calls onSplashStop on the given splash activity when it runs.
 */
package com.syroro.mangosdk;

/**
 * 结束启动画面任务
 */
final class SplashStopTask implements Runnable
{
	private MangoSplashActivity activity;
	
	SplashStopTask(MangoSplashActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		activity.onSplashStop();
	}
}
