/*
 * Posts a plain-text body, URL-decodes the reply and RSA-decrypts it, then passes the result with
 * userDatas to the callback when one is set.
 */
package com.syroro.mangosdk;

import com.syroro.mangosdk.callback.HttpCallback;
import com.syroro.mangosdk.security.RsaCipher;

import java.net.URLDecoder;

final class HttpDecodedPostTask implements Runnable {
	private final String url;
	private final String body;
	private final HttpCallback callback;
	private final Object userDatas;

	HttpDecodedPostTask(String url, String body, HttpCallback callback,
			Object userDatas) {
		this.url = url;
		this.body = body;
		this.callback = callback;
		this.userDatas = userDatas;
	}

	@Override
	public final void run() {
		String respond = MangoHttp.doPostPlainText(url, body);

		try {
			// If decoding or decryption throws, respond keeps the value it had reached, raw or
			// only URL-decoded, and that value is still delivered.
			respond = URLDecoder.decode(respond, "utf-8");
			respond = RsaCipher.decrypt(respond);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (null != callback) {
			callback.onResponse(respond, userDatas);
		}
	}
}
