/*
 * Posts the body through MangoHttp.doPostFTXSecurityText, blocking the running thread, and passes
 * the returned text and userDatas to the callback when it is non-null; no decoding is applied
 * here.
 */
package com.syroro.mangosdk;

import com.syroro.mangosdk.callback.HttpCallback;

final class HttpSecurePostTask implements Runnable {
	private final String url;
	private final String body;
	private final HttpCallback callback;
	private final Object userDatas;

	HttpSecurePostTask(String url, String body, HttpCallback callback,
			Object userDatas) {
		this.url = url;
		this.body = body;
		this.callback = callback;
		this.userDatas = userDatas;
	}

	@Override
	public final void run() {
		String respond = MangoHttp.doPostFTXSecurityText(url, body);

		if (null != callback) {
			callback.onResponse(respond, userDatas);
		}
	}
}
