/*
 * Hosts the game page in a full-screen WebView and wires it to the Mango SDK. onCreate builds the
 * WebView, then initView configures it, loads the game URL, hands the activity and WebView to the
 * FtxSDK singleton and exposes that singleton to scripts as "ftxsdk". It then initializes the SDK
 * with a user listener. Each lifecycle callback is forwarded to MangoSdk after the framework call.
 * Login results flow from the listener through FtxSDK into the page. The back key goes through the
 * SDK exit flow, which either shows the game's own confirm dialog or finishes directly.
 */
package com.syroro.bldzz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.syroro.mangosdk.MangoSdk;
import com.syroro.mangosdk.UserInfo;
import com.syroro.mangosdk.callback.ExitCallback;
import com.syroro.mangosdk.callback.UserListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private static final String TAG = "FTXSDK";
    private static final String GAMEURL = "https://game-test.example:8082/proApp/testPublish/index.html?sdkType=ftx";
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(layoutParams);
        setContentView(webView);

        initView();
    }


    @Override
    protected void onStart() {
        super.onStart();
        MangoSdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MangoSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MangoSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MangoSdk.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MangoSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MangoSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MangoSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Registered in initSDK, this listener receives the SDK's login and logout results. On
     * success, the user fields plus the SDK channel id become a JSON object that
     * FtxSDK.logincallback passes to the page. Failures and logouts only show a toast.
     */
    private UserListener userListener = new UserListener() {

        @Override
        public void onLogout(Object o) {
            // The extra object is cast to String, so it must be a String or null here; null
            // becomes an empty second line.
            showToast(String.format("用户已注销\n%s", o == null ? "" : (String) o));
        }

        @Override
        public void onLoginSucceed(UserInfo userInfo, Object o) {

            JSONObject data = new JSONObject();
            int channelId = MangoSdk.getInstance().getChannelId();
            try {
                data.put("appId", userInfo.getAppId());
                data.put("channelId", channelId);
                data.put("exInfo", userInfo.getExInfo());
                data.put("packageId", userInfo.getPackageId());
                data.put("token", userInfo.getToken());
                data.put("userId", userInfo.getOpenId());
                data.put("userName", userInfo.getUserName());

                FtxSDK.getInstance().logincallback(data.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoginFailed(String msg, Object o) {
            msg = TextUtils.isEmpty(msg) ? "登录失败" : msg;
            showToast(String.format("%s\n%s", msg, o == null ? "" : (String) o));
        }
    };

    /**
     * Runs last in initView, after FtxSDK already holds the activity and WebView that its
     * callbacks use.
     */
    private void initSDK() {
        MangoSdk.getInstance().onCreate(this);
        MangoSdk.getInstance().setUserListener(this, userListener);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initView() {
        WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE makes each load go to the network, so a changed game build is picked up on
        // the next start.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 自适应屏幕
        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadsImagesAutomatically (true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        // 设置缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        // Database and app-cache files live under the app's private cache directory, with the app
        // cache capped at 200 * 1024 * 1024 bytes, that is 200 MB.
        String appCachePath = getCacheDir().getAbsolutePath() + "/" + "webViewCache";
        webSettings.setDatabasePath(appCachePath);
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheMaxSize(200 * 1024 * 1024);

        webView.loadUrl(GAMEURL);

        // Both must be set before page scripts call the bridge, because FtxSDK methods dereference
        // them.
        FtxSDK.getInstance().setActivity(MainActivity.this);
        FtxSDK.getInstance().setWebView(webView);

        // Page scripts reach the bridge as window.ftxsdk, and only its @JavascriptInterface
        // methods are callable.
        webView.addJavascriptInterface(FtxSDK.getInstance(), "ftxsdk");

        // 设置WebView,加载网页
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(MainActivity.this).setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }
        });

        initSDK();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: it never pops WebView history and always starts the SDK
        // exit flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads an empty document and clears history, then detaches the view from its parent
            // and destroys it. Setting webView to null makes this block run at most once.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        MangoSdk.getInstance().onDestroy(this);
    }


    private void showGameExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定退出游戏吗？");
        builder.setTitle("提示");
        // Confirm finishes the activity, which leads to onDestroy and the WebView teardown; cancel
        // only dismisses the dialog.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MainActivity.this.finish();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void exit() {
        // The SDK chooses the branch. onGameExit leaves the decision to the game's confirm dialog,
        // while onChannelExit releases SDK resources and finishes immediately without that dialog.
        MangoSdk.getInstance().exit(this, new ExitCallback() {

            @Override
            public void onGameExit() {
                showGameExitDialog();
            }

            @Override
            public void onChannelExit() {
                MangoSdk.getInstance().releaseResource(MainActivity.this);
                MainActivity.this.finish();
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


}
