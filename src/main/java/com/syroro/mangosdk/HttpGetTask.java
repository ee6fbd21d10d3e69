/*
 * Performs a blocking GET with the given params and hands the unchanged reply and userDatas to the
 * callback on the same thread; with a null callback the reply is dropped.
 */
package com.syroro.mangosdk;

import com.syroro.mangosdk.callback.HttpCallback;

final class HttpGetTask implements Runnable {
	private final String url;
	private final String params;
	private final HttpCallback callback;
	private final Object userDatas;

	HttpGetTask(String url, String params, HttpCallback callback,
			Object userDatas) {
		this.url = url;
		this.params = params;
		this.callback = callback;
		this.userDatas = userDatas;
	}

	@Override
	public final void run() {
		String respond = MangoHttp.doGet(url, params);

		if (null != callback) {
			callback.onResponse(respond, userDatas);
		}
	}
}
