package com.syroro.mangosdk.callback;

/**
 * 渠道初始化回调
 */
public interface InitCallback {
	/**
	 * 渠道初始化成功
	 */
    void onInitSucceed();

	/**
	 * 渠道初始化失败
	 * @param msg 初始化失败代码或渠道返回的原始信息
	 */
    void onInitFailed(String msg);
}
