/*
 * Logs a server reply under the MangoSdk tag and reports nothing further. It URL-decodes the text,
 * parses it as JSON, then logs either the whole reply or an error message.
 */
package com.syroro.mangosdk;

import android.text.TextUtils;

import com.syroro.mangosdk.callback.HttpCallback;

import java.net.URLDecoder;

import org.json.JSONObject;

final class DebugResponseHandler implements HttpCallback {
	private MangoSdk sdk;

	DebugResponseHandler(MangoSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onResponse(String respond, Object userDatas) {
		if (TextUtils.isEmpty(respond)) {
			sdk.debugLog("MangoSdk", "服务器无响应");
		} else {
			try {
				respond = URLDecoder.decode(respond, "utf-8");
				JSONObject json = new JSONObject(respond);
				int code = json.getInt("code");

				// Any code other than HTTP_OK logs the server's message, or the unknown-error
				// prefix plus the code, for example that prefix followed by 500.
				if (code == MangoSdk.HTTP_OK) {
					sdk.debugLog("MangoSdk", respond);
				} else {
					String message = "";

					if (json.has("message")) {
						message = json.getString("message");
					} else {
						message = "未知错误" + code;
					}

					sdk.debugLog("MangoSdk", message);
				}
			} catch (Exception e) {
				sdk.debugLog("MangoSdk", MangoUtil.toValidString(e.getMessage()));
			}
		}
	}
}
