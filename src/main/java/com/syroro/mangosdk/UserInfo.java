/*
 * Holds a logged-in user's fields and serializes them to JSON; every string starts as empty text
 * and appId starts at 0.
 */
package com.syroro.mangosdk;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private String packageId;
	private int appId;
	private String token;
	private String openId;
	private String userName;
	private String exInfo;

	public UserInfo() {
		packageId = "";
		appId = 0;
		token = "";
		openId = "";
		userName = "";
		exInfo = "";
	}

	public int getAppId() {
		return appId;
	}

	public String getExInfo() {
		return exInfo;
	}

	public String getOpenId() {
		return openId;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * setExInfo, setOpenId, setToken and setUserName turn null into empty text, while setAppId and
	 * setPackageId store the value exactly as given.
	 */
	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setExInfo(String exInfo) {
		this.exInfo = MangoUtil.toValidString(exInfo);
	}

	public void setOpenId(String openId) {
		this.openId = MangoUtil.toValidString(openId);
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setToken(String token) {
		this.token = MangoUtil.toValidString(token);
	}

	public void setUserName(String userName) {
		this.userName = MangoUtil.toValidString(userName);
	}

	/**
	 * Builds a JSON object from all six fields; on a JSONException the object built so far is
	 * serialized, and the returned text is never null.
	 */
	public String toJson() {
		JSONObject obj = new JSONObject();

		try {
			obj.put("packageId", packageId);
			obj.put("appId", appId);
			obj.put("token", token);
			obj.put("openId", openId);
			obj.put("userName", userName);
			obj.put("exInfo", exInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return MangoUtil.toValidString(obj.toString());
	}
}
