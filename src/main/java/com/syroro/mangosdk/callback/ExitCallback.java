package com.syroro.mangosdk.callback;

/**
 * 退出相关回调接口
 */
public interface ExitCallback {
	/**
	 * 渠道退出时回调
	 */
	void onChannelExit();

	/**
	 * 游戏退出时回调
	 */
	void onGameExit();
}
