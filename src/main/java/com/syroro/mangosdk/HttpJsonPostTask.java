/*
 * Posts the body as JSON in a blocking call on the running thread and passes the unprocessed reply
 * and userDatas to the callback; with a null callback the reply is discarded.
 */
package com.syroro.mangosdk;

import com.syroro.mangosdk.callback.HttpCallback;

final class HttpJsonPostTask implements Runnable {
	private final String url;
	private final String body;
	private final HttpCallback callback;
	private final Object userDatas;

	HttpJsonPostTask(String url, String body, HttpCallback callback,
			Object userDatas) {
		this.url = url;
		this.body = body;
		this.callback = callback;
		this.userDatas = userDatas;
	}

	@Override
	public final void run() {
		String respond = MangoHttp.doPostJson(url, body);

		if (null != callback) {
			callback.onResponse(respond, userDatas);
		}
	}
}
