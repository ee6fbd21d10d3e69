/*
 * Base class for channel plugins that the MangoSdk singleton drives. The SDK creates a subclass by
 * reflection and feeds it state through package-private setters: game data, the pay callback URL
 * and the init and login flags. It also forwards Activity lifecycle calls to the overridable
 * hooks, which do nothing by default. Subclasses implement the abstract channel actions and report
 * results through the onPlugin methods, which update local flags and relay to MangoSdk, falling
 * back to the last resumed Activity when they are given null. The role and zone getters return 0
 * or an empty string while no game data has been set.
 */
package com.syroro.mangosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import java.text.DecimalFormat;

import org.json.JSONObject;

public abstract class MangoPlugin {

    protected static final String TAG = "MangoPlugin";
    /**
     * Latest game data from the SDK, null until setGameData runs; every getter that reads it
     * checks for null first and returns 0 or an empty string.
     */
    private MangoGameData gameData;
    private boolean isInit = false;
    private boolean isLandscape = false;
    private boolean isLogin = false;
    private String payCallbackUrl = "";
    /**
     * Activity that was resumed most recently and has not yet stopped; it stands in when a login,
     * login-failure or logout report arrives with a null Activity.
     */
    private Activity currentActivity;
    /**
     * One instance is reused across logins: each successful login overwrites its four fields
     * instead of creating a new object.
     */
    private UserInfo userInfo = new UserInfo();

    protected void debugLog(String content) {
        MangoSdk.getInstance().debugLog(TAG, content);
    }

    protected abstract void exit(Activity activity);

    /**
     * The cast comes before the division so the cents survive, e.g. 1999 fen gives 19.99f rather
     * than 19.
     */
    protected float fenToYuan(int fen) {
        return (float) fen / 100;
    }

    /**
     * Always two decimals with at least one integer digit: 1999 gives "19.99", 5 gives "0.05" and
     * 100 gives "1.00".
     */
    protected String fenToYuanString(int fen) {
        return new DecimalFormat("######0.00").format((double) fen / 100);
    }

    protected int getBalance() {
        if (gameData == null)
            return 0;
        return gameData.getBalance();
    }

    protected Activity getCurrentActivity() {
        return currentActivity;
    }

    protected String getPackageId() {
        return MangoSdk.getInstance().getPackageId();
    }

    protected String getPartyName() {
        if (gameData == null)
            return "";
        return MangoUtil.toValidString(gameData.getPartyName());
    }

    protected String getPayCallbackUrl() {
        return payCallbackUrl;
    }

    protected long getRoleCreateTime() {
        if (gameData == null)
            return 0;
        return gameData.getRoleCreateTime();
    }

    protected String getRoleId() {
        if (gameData == null)
            return "";
        return MangoUtil.toValidString(gameData.getRoleId());
    }

    protected int getRoleLevel() {
        if (gameData == null)
            return 0;
        return gameData.getRoleLevel();
    }

    protected long getRoleLevelChangeTime() {
        if (gameData == null)
            return 0;
        return gameData.getRoleLevelChangeTime();
    }

    protected String getRoleName() {
        if (gameData == null)
            return "";
        return MangoUtil.toValidString(gameData.getRoleName());
    }

    protected int getVipLevel() {
        if (gameData == null)
            return 0;
        return gameData.getVipLevel();
    }

    protected int getZoneId() {
        if (gameData == null)
            return 0;
        return gameData.getZoneId();
    }

    protected String getZoneName() {
        if (gameData == null)
            return "";
        return MangoUtil.toValidString(gameData.getZoneName());
    }

    protected void goToBBS(Activity activity) {
    }

    protected void hideFloatView() {
    }

    protected abstract void init(Activity activity);

    protected boolean isInit() {
        return isInit;
    }

    protected boolean isLandscape() {
        return isLandscape;
    }

    protected boolean isLogin() {
        return isLogin;
    }

    protected abstract void login(Activity activity);

    protected abstract void logout(Activity activity);

    protected void onActivityResult(Activity activity, int requestCode,
                                    int resultCode, Intent data) {
    }

    protected void onApplicationCreate(Application application) {
    }

    protected void onChannelExit() {
        MangoSdk.getInstance().onChannelExit();
    }

    protected void onConfigurationChanged(Activity activity,
                                          Configuration newConfig) {
    }

    protected void onCreate(Activity activity) {
    }

    protected void onDestroy(Activity activity) {
    }

    protected void onGameExit() {
        MangoSdk.getInstance().onGameExit();
    }

    protected abstract boolean onGetParams(JSONObject params);

    /**
     * The SDK calls this right after reflective construction; an integer meta-data value of
     * exactly 1 for landscape selects landscape, and any other value leaves it false.
     */
    protected void onNewInstance(Application application) {
        isLandscape = MangoUtil.getIntMetaData(application,
                "landscape") == 1;
    }

    protected void onNewIntent(Activity activity, Intent intent) {
    }

    protected void onPause(Activity activity) {
    }

    protected void onPluginInitFailed(String message) {
        MangoSdk.getInstance().onInitFailed(MangoUtil.toValidString(message));
    }

    protected void onPluginInitSucceed() {
        // The flag is set before the SDK is notified, so anything the success callback starts,
        // such as login, already passes the SDK's isInit check.
        isInit = true;
        MangoSdk.getInstance().onInitSucceed();
    }

    protected void onPluginLoginFailed(Activity activity, String message) {
        // If the current Activity is also null, MangoSdk.onLoginFailed falls back again to the
        // Activity given to setUserListener.
        if (activity == null) {
            activity = this.currentActivity;
        }
        MangoSdk.getInstance().onLoginFailed(activity,
                MangoUtil.toValidString(message));
    }

    protected void onPluginLoginSucceed(Activity activity, String token,
                                        String openId, String userName, String exInfo) {
        // Login state and user fields are updated before the SDK is notified, so the listener and
        // any later pay call already see a logged-in user.
        isLogin = true;
        userInfo.setToken(MangoUtil.toValidString(token));
        userInfo.setOpenId(MangoUtil.toValidString(openId));
        userInfo.setUserName(MangoUtil.toValidString(userName));
        userInfo.setExInfo(MangoUtil.toValidString(exInfo));
        if (activity == null) {
            activity = this.currentActivity;
        }
        MangoSdk.getInstance().onLoginSucceed(activity, userInfo);
        showFloatView();
    }

    protected void onPluginLogout(Activity activity) {
        // Cleared before relaying, so a pay call made from the logout callback is refused as not
        // logged in unless just-pay mode is on.
        isLogin = false;
        if (activity == null) {
            activity = this.currentActivity;
        }
        MangoSdk.getInstance().onLogout(activity);
        hideFloatView();
    }

    protected void onPluginPayFailed(String message) {
        MangoSdk.getInstance().onPayFailed(MangoUtil.toValidString(message));
    }

    protected void onPluginPaySucceed() {
        MangoSdk.getInstance().onPaySucceed();
    }

    protected void onRequestPermissionsResult(Activity activity,
                                              int requestCode, String[] permissions, int[] grantResults) {
    }

    protected void onRestart(Activity activity) {
    }

    /**
     * Subclasses that override this must call super, or the fallback Activity used by the login
     * and logout reports goes stale.
     */
    protected void onResume(Activity activity) {
        this.currentActivity = activity;
    }

    protected void onSplashFinish() {
        MangoSdk.getInstance().onSplashFinish();
    }

    protected void onStart(Activity activity) {
    }

    protected void onStop(Activity activity) {
        // Cleared only when the stopping Activity is the recorded one: when one Activity replaces
        // another, the new one resumes before the old one stops, so an unconditional clear would
        // erase the new Activity.
        if (currentActivity != null && currentActivity == activity) {
            currentActivity = null;
        }
    }

    protected abstract void pay(Activity activity, MGPayParams payParams);

    protected abstract void releaseResource(Activity activity);

    /**
     * These package-private setters are for the SDK; subclasses read the values through the
     * protected getters.
     */
    void setGameData(MangoGameData gameData) {
        this.gameData = gameData;
    }

    void setIsInit(boolean flag) {
        isInit = flag;
    }

    void setIsLogin(boolean flag) {
        isLogin = flag;
    }

    void setPayCallbackUrl(String url) {
        payCallbackUrl = MangoUtil.toValidString(url);
    }

    protected void showFloatView() {
    }

    protected abstract void splash(Activity activity);

    protected abstract void submitData(Activity activity, MangoGameData gameData);
}
