/*
 * Handles the reply to an order request. On success it stores the returned order id in the
 * MGPayParams passed as userDatas and calls callChannelPay. Otherwise it reports the failure
 * through sdk.onPayFailed.
 */
package com.syroro.mangosdk;

import android.text.TextUtils;

import com.syroro.mangosdk.callback.HttpCallback;

import java.net.URLDecoder;

import org.json.JSONObject;

final class PayResponseHandler implements HttpCallback {
	private MangoSdk sdk;

	PayResponseHandler(MangoSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onResponse(String respond, Object userDatas) {
		if (TextUtils.isEmpty(respond)) {
			sdk.onPayFailed("服务器无响应");
		} else {
			try {
				respond = URLDecoder.decode(respond, "utf-8");
				JSONObject json = new JSONObject(respond);
				int code = json.getInt("code");

				if (code == MangoSdk.HTTP_OK) {
					// userDatas must be this payment's MGPayParams; any other type throws, and the
					// payment ends in onPayFailed.
					MGPayParams params = (MGPayParams) userDatas;

					String orderId = json.getString("data");
					params.setOrderId(orderId);

					sdk.callChannelPay(params);
				} else {
					String message = "";

					if (json.has("message")) {
						message = json.getString("message");
					} else {
						message = "未知错误" + code;
					}

					sdk.onPayFailed(message);
				}
			} catch (Exception e) {
				sdk.onPayFailed(MangoUtil.toValidString(e.getMessage()));
			}
		}
	}
}
