/*
 * Bridges JavaScript in the game's WebView to the Mango SDK. Page scripts call the annotated
 * methods, and these forward to MangoSdk with the stored activity. Results return by loading
 * javascript: URLs on the UI thread, which call the page functions initCallback and
 * androidLoginCallback. setActivity and setWebView must both run before any bridge method, since
 * the bridge methods use these fields. The single shared instance holds that state for both the
 * page and the activity's listeners.
 */
package com.syroro.bldzz;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.syroro.mangosdk.MGPayParams;
import com.syroro.mangosdk.MangoGameData;
import com.syroro.mangosdk.MangoSdk;
import com.syroro.mangosdk.callback.InitCallback;
import com.syroro.mangosdk.callback.PayCallback;

public class FtxSDK {
	private static final String TAG = "FTXSDK";
	private static volatile FtxSDK instance = null;
	private Activity activity;
	private WebView webView;

	private FtxSDK() {
	}

	/**
	 * Lazy double-checked creation, so the activity, its login listener and the page script all
	 * reach the same object and its stored fields.
	 */
	public static FtxSDK getInstance() {
		if (instance == null) {
			synchronized (MangoSdk.class) {
				if (instance == null) {
					instance = new FtxSDK();
				}
			}
		}

		return instance;
	}

	@JavascriptInterface
	public void init() {
		MangoSdk.getInstance().init(activity, initCallback);
	}

	/**
	 * On success the page is notified through initcallback; on failure a toast shows the SDK's
	 * message, or a fixed text when that message is null or empty.
	 */
	private InitCallback initCallback = new InitCallback() {
		@Override
		public void onInitSucceed() {
			getInstance().initcallback();
		}

		@Override
		public void onInitFailed(String s) {
			showToast(TextUtils.isEmpty(s) ? "初始化失败" : s);
		}
	};

	@JavascriptInterface
	public void initcallback() {
		// Bridge methods run on a WebView background thread, while WebView calls must be made on
		// the UI thread, hence the hop.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:initCallback()");
			}
		});
	}

	@JavascriptInterface
	public void login() {
		MangoSdk.getInstance().login(activity, null);
	}

	@JavascriptInterface
	public void logincallback(final String data) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// data is inserted as a JavaScript expression, so a JSON object string such as
				// {"userId":"7"} arrives in the page as an object rather than a quoted string.
				webView.loadUrl("javascript:androidLoginCallback(" + data + ")");
			}
		});
	}

	@JavascriptInterface
	public void submit(
			String type,
			String userId,
			String roleId,
			String roleName,
			int roleLevel,
			int zoneId,
			String zoneName,
			int balance,
			int vipLevel,
			String partyName,
			String roleCreateTime,
			String roleLevelChangeTime) {

		MangoGameData mangoData = new MangoGameData();
		// type and both time strings must be decimal text; otherwise Integer.valueOf or
		// Long.valueOf throws NumberFormatException and nothing is submitted.
		mangoData.setType(Integer.valueOf(type));
		mangoData.setRoleId(roleId);
		mangoData.setRoleName(roleName);
		mangoData.setRoleLevel(roleLevel);
		mangoData.setZoneId(zoneId);
		mangoData.setUserId(userId);
		mangoData.setZoneName(zoneName);
		mangoData.setBalance(balance);
		mangoData.setVipLevel(vipLevel);
		mangoData.setPartyName(partyName);
		mangoData.setRoleCreateTime(Long.valueOf(roleCreateTime));
		mangoData.setRoleLevelChangeTime(Long.valueOf(roleLevelChangeTime));

		MangoSdk.getInstance().submitData(activity, mangoData);
	}

	@JavascriptInterface
	public void logout() {
		MangoSdk.getInstance().logout(activity, null);
	}

	@JavascriptInterface
	public void pay(
			String orderId,
			String goodsId,
			String goodsName,
			String goodsDes,
			String totalPrice,
			int amount,
			String currency,
			String userId,
			String customData) {

		Log.d("ftx----------", "orderId=" + orderId + ", goodsId=" + goodsId + ", goodsName=" + goodsName + ", goodsDes=" + goodsDes + ", totalPrie=" + totalPrice
				+ ", amount=" + amount + ", currency=" + currency + ", userId=" + userId + ", customData=" + customData);

		MGPayParams payParams = new MGPayParams();
		payParams.setOrderId(orderId);
		payParams.setGoodsId(goodsId);
		payParams.setGoodsName(goodsName);
		payParams.setGoodsDes(goodsDes);
		// totalPrice is parsed as a whole number, so "600" works but "6.00" throws
		// NumberFormatException before pay is reached.
		payParams.setTotalPrice(Integer.valueOf(totalPrice));
		payParams.setAmount(amount);
		payParams.setCurrency(currency);
		payParams.setUserId(userId);
		payParams.setCustomData(customData);

		MangoSdk.getInstance().pay(activity, payParams, new PayCallback() {
			@Override
			public void onPaySucceed() {

			}

			@Override
			public void onPayFailed(String s) {

			}
		});
	}

	@JavascriptInterface
	public void trackingValidPayment(String totalPrice) {
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}


	private void showToast(String msg) {
		Log.d(TAG, msg);
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
