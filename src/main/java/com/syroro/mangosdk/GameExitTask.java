package com.syroro.mangosdk;

/**
 * 退出任务
 */
final class GameExitTask implements Runnable
{
	private MangoSdk sdk;
	
	/**
	 * Keeps the sdk reference for run; the exit itself happens on whatever thread runs this
	 * task.
	 */
	GameExitTask(MangoSdk sdk)
	{
		this.sdk = sdk;
	}
	
	@Override
	public final void run()
	{				
		try
		{
			if (sdk.plugin.isInit())
			{
				sdk.plugin.exit(sdk.exitActivity);
			}
			else
			{
				sdk.onGameExit();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failing plugin exit falls back to the same path as an uninitialised plugin.
			sdk.onGameExit();
		}
	}
}
