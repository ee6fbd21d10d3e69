package com.syroro.mangosdk.callback;

public interface HttpCallback {
	void onResponse(String type, Object back);
}
