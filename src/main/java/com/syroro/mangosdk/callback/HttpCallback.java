/*
 * Receives an HTTP response string together with the caller-supplied user data.
 */
package com.syroro.mangosdk.callback;

public interface HttpCallback {
	void onResponse(String respond, Object userDatas);
}
