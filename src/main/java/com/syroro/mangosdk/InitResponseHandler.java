/*
 * Handles the init reply. An empty reply, a non-OK code or any parse error ends in
 * sdk.onInitFailed. On success the plugin gets its pay callback address and its channel
 * parameters, and then callChannelInit runs.
 */
package com.syroro.mangosdk;

import android.text.TextUtils;

import com.syroro.mangosdk.callback.HttpCallback;

import org.json.JSONObject;

final class InitResponseHandler implements HttpCallback {
	private MangoSdk sdk;

	InitResponseHandler(MangoSdk sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onResponse(String respond, Object userDatas) {
		if (TextUtils.isEmpty(respond)) {
			sdk.onInitFailed("服务器无响应");
		} else {
			try {
				JSONObject json = new JSONObject(respond);
				int code = json.getInt("code");
				// message is read before the code check, so a reply without it throws, and init
				// fails with the JSON exception's text.
				String message = json.getString("message");

				if (code != MangoSdk.HTTP_OK) {
					sdk.onInitFailed(message);
				} else {
					// The data field holds a JSON string, which is parsed a second time.
					String data = json.getString("data");
					JSONObject dataObject = new JSONObject(data);

					String channelLabel = dataObject.getString("channelLabel");
					// The pay callback address is a fixed prefix followed by channelLabel.
					sdk.plugin
							.setPayCallbackUrl("http://portal.vendor.example/sdkServer/charge/"
									+ channelLabel);

					JSONObject channelConfig = dataObject
							.getJSONObject("channelConfig");

					// hasGetServerData is set only when the plugin accepts channelConfig, and it
					// is set before callChannelInit runs.
					if (sdk.plugin.onGetParams(channelConfig)) {
						sdk.hasGetServerData = true;

						sdk.callChannelInit();
					} else {
						sdk.onInitFailed("获取渠道参数失败");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				sdk.onInitFailed(MangoUtil.toValidString(e.getMessage()));
			}
		}
	}
}
