/*
 * Singleton facade between the game and one channel plugin. InitPlugin must run first: it reads
 * the app, channel and extension ids from meta-data, maps the channel id to a plugin class through
 * an XML asset and creates that class by reflection. Each public call checks its arguments, stores
 * the calling Activity and callback in fields and posts a task to that Activity's UI thread. The
 * plugin reports results through the package-private on methods, which post result tasks to the
 * stored Activity. Init, pay and game-data submission also post to the SDK server, and response
 * handler objects held in fields receive the replies.
 */
package com.syroro.mangosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;

import com.syroro.mangosdk.callback.ExitCallback;
import com.syroro.mangosdk.callback.HttpCallback;
import com.syroro.mangosdk.callback.InitCallback;
import com.syroro.mangosdk.callback.PayCallback;
import com.syroro.mangosdk.callback.SplashCallback;
import com.syroro.mangosdk.callback.UserListener;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class MangoSdk {

    public static final String TAG = "MangoSdk";
    private static final String CODE = "code";
    private static final String COMMAND_CREATE_ORDER = "/order/createOrder";
    private static final String COMMAND_INIT = "/config/init";
    private static final String COMMAND_SUBMIT = "/user/submit";
    private static final String CHANNEL = "channel";
    private static final String DATA = "data";
    private static final String DEBUG_MODE = "debugMode";
    static final int HTTP_OK = 200;
    private static final String MESSAGE = "message";
    private static final String SDK_SERVER_URL = "http://portal.sdk-host.example/sdkServer";
    private static final String VERSION = "1.2.7";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile MangoSdk instance = null;
    /**
     * Maps a channel id to its plugin class name and splash-scale flag; parsePluginMap fills it,
     * and it is static, so it belongs to the class rather than to the instance.
     */
    private static SparseArray<TaggedValue> pluginMap = new SparseArray<TaggedValue>();
    int appId;
    private int channelId;
    Object customLoginData;
    Object customLogoutData;
    private int exId;
    Activity exitActivity;
    ExitCallback exitCallback;
    Activity initActivity;
    InitCallback initCallback;
    Activity payActivity;
    PayCallback payCallback;
    MangoPlugin plugin;
    Activity splashActivity;
    SplashCallback splashCallback;
    private Activity userActivity;
    UserListener userCallback;
    private boolean debugMode = false;
    /**
     * While true, init skips the server request and goes straight to the channel; releaseResource
     * resets it so the next init asks the server again.
     */
    boolean hasGetServerData = false;
    private boolean scaleSplashImage = false;
    private boolean isJustPay = false;
    /**
     * Each handler is built with this instance; onInitResponse is used only while hasGetServerData
     * is false.
     */
    private HttpCallback onInitResponse = new InitResponseHandler(this);
    private HttpCallback onPayDataCollectResponse = new PayResponseHandler(this);
    private HttpCallback onSubmitResponse = new DebugResponseHandler(this);

    private MangoSdk() {
    }

    /**
     * Runs on initActivity's UI thread, so init(Activity, InitCallback) must have stored that
     * Activity first.
     */
    final void callChannelInit() {
        debugLog(TAG,
                String.format("%s callChannelInit", getActivityName(initActivity)));
        runOnUiThread(initActivity, new InitTask(this));
    }

    /**
     * The pay parameters travel with the task, and the task runs on the Activity stored by pay.
     */
    final void callChannelPay(MGPayParams payParams) {
        debugLog(TAG,
                String.format("%s callChannelPay", getActivityName(payActivity)));
        runOnUiThread(payActivity, new PayTask(this, payParams));
    }

    /**
     * Removes the package part: a.b.MainActivity gives MainActivity, and a name without a dot
     * comes back whole because lastIndexOf returns -1 and -1 + 1 is 0.
     */
    private String getActivityName(Activity activity) {
        if (activity == null) {
            return "null activity";
        }
        String fullName = activity.getClass().getName();
        return fullName.substring(fullName.lastIndexOf(".") + 1);
    }

    /**
     * Double-checked locking: the unsynchronized read avoids the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static MangoSdk getInstance() {
        if (instance == null) {
            synchronized (MangoSdk.class) {
                if (instance == null) {
                    Log.i(TAG, String.format("MangoSDK version:%s", VERSION));
                    instance = new MangoSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 解析asset目录下的xml文件获得各渠道标识与类名作为键值对存在SparseArray中<br>
     *
     * @param xmlStream xml文件流
     */
    private void parsePluginMap(InputStream xmlStream) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(xmlStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        // Only channel elements count, and their attributes are read by position:
                        // the channel id first, the class name second and an optional third flag
                        // that is true only for the exact text true.
                        if (parser.getName().equals(CHANNEL)) {
                            String channelId = parser.getAttributeValue(0);
                            String className = parser.getAttributeValue(1);
                            boolean flag = false;
                            if (parser.getAttributeCount() >= 3) {
                                flag = parser.getAttributeValue(2).equals(
                                        "true");
                            }
                            // parseInt throws on a non-numeric id; the catch below logs it and
                            // ends parsing, so later channels stay unmapped. A repeated id
                            // replaces the earlier entry.
                            pluginMap.put(Integer.parseInt(channelId),
                                    new TaggedValue(className, flag));
                        }
                        break;
                    }
                    default:
                        break;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, String.format("Parse channel exception:%s",
                    MangoUtil.toValidString(e.getMessage())));
        }
    }

    private boolean hasSetUserCallback() {
        return userActivity != null && userCallback != null;
    }

    /**
     * Without server data, the package id is posted to the init command and the next step is left
     * to onInitResponse; otherwise the channel init is called directly.
     */
    private void init() {
        if (!hasGetServerData) {
            MangoHttp.postAndGetFTXSecurityResponse(SDK_SERVER_URL
                            + COMMAND_INIT, String.format("packageId=%s", getPackageId()),
                    null, onInitResponse);
        } else {
            callChannelInit();
        }
    }

    private boolean isFtxSDK() {
        if (this.plugin != null) {
            String packageId = String.valueOf(this.plugin.getPackageId());
            // True when 10100 sits in the last five characters of the package id; for example
            // channelId 1 with exId 0 gives (1 + 100) * 100 + 0 = 10100 as the id's tail.
            return packageId.lastIndexOf("10100") == packageId.length() - 5;
        }
        return false;
    }

    private boolean isInit() {
        return (this.plugin != null) && (this.plugin.isInit());
    }

    private boolean isLogin() {
        return (this.plugin != null) && (this.plugin.isLogin());
    }

    private void runOnUiThread(Activity activity, Runnable runnable) {
        try {
            // A null Activity makes this call throw, and the exception is only printed, so the
            // task, and any callback it would deliver, is dropped.
            activity.runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void InitPlugin(Application application) {
        // Must run before any other call. Any failure here is logged and leaves plugin null, and
        // each later lifecycle forward then fails inside its own try block.
        try {
            debugMode = (MangoUtil.getIntMetaData(application,
                    DEBUG_MODE) == 1);
            appId = MangoUtil.getIntMetaData(application, "appId");
            channelId = MangoUtil.getIntMetaData(application,
                    "channelId");
            // A channelId of 0 is treated as 1, which also changes the values from getChannelId
            // and getPackageId.
            channelId = channelId == 0 ? 1 : channelId;
            exId = MangoUtil.getIntMetaData(application, "exId");
            InputStream channelStream = application.getAssets().open("mango_channel.xml");
            parsePluginMap(channelStream);
            channelStream.close();
            // get returns null for a channel missing from the asset; reading value.flag then
            // throws, and the catch leaves plugin null.
            TaggedValue value = pluginMap.get(channelId);
            scaleSplashImage = value.flag;
            String className = MangoUtil.toValidString(value.value);
            // The class is looked up in the plugins subpackage of this class's package, e.g. the
            // class name ChannelA gives com.syroro.mangosdk.plugins.ChannelA.
            String pluginName = String.format("%s.plugins.%s", getClass()
                    .getPackage().getName(), className);
            debugLog(TAG, String.format("plugin class name:%s", pluginName));
            // Reflective creation needs a public no-argument constructor; onNewInstance then lets
            // the plugin read its own settings from the application.
            plugin = (MangoPlugin) Class.forName(pluginName).newInstance();
            plugin.onNewInstance(application);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, String.format("Init plugin exception:%s",
                    MangoUtil.toValidString(e.getMessage())));
        }
    }

    public void debugLog(String tag, String content) {
        if (debugMode) {
            Log.i(tag, content);
        }
    }

    public void exit(Activity activity, ExitCallback callback) {
        debugLog(TAG, String.format("%s exit", getActivityName(activity)));
        if ((activity == null) || (callback == null)) {
            showError("无效的参数");
            return;
        }
        // Both onChannelExit and onGameExit post to exitActivity, so it has to be stored before
        // the task is posted.
        exitActivity = activity;
        exitCallback = callback;
        runOnUiThread(exitActivity, new GameExitTask(this));
    }

    public int getChannelId() {
        // Offsets the channel id by 10000, e.g. channel 5 gives 10005; submitData sends the same
        // value as channelId.
        return this.channelId + 10000;
    }

    String getPackageId() {
        // This is string concatenation, not addition: appId 123, channelId 5 and exId 7 give "123"
        // + 10507 = "12310507".
        return String.valueOf(this.appId)
                + ((this.channelId + 100) * 100 + this.exId);
    }

    public void goToBBS(Activity activity) {
        debugLog(TAG, String.format("%s goToBBS", getActivityName(activity)));
        if (activity == null) {
            showError("无效的参数");
            return;
        }
        runOnUiThread(activity, new BbsTask(this, activity));
    }

    public void init(Activity activity, InitCallback callback) {
        debugLog(TAG, String.format("%s init", getActivityName(activity)));
        if ((activity == null) || (callback == null)) {
            showError("无效的参数");
            return;
        }
        initActivity = activity;
        initCallback = callback;
        init();
    }

    public boolean isJustPay() {
        return isJustPay;
    }

    boolean isLandscape() {
        return this.plugin == null ? false : this.plugin.isLandscape();
    }

    boolean isScaleSplashImage() {
        return scaleSplashImage;
    }

    public void login(Activity activity, Object customData) {
        debugLog(TAG, String.format("%s login", getActivityName(activity)));
        if (activity == null) {
            showError("无效的参数");
            return;
        }
        // The checks run in order: activity, user listener, then init. The first two only log,
        // because no listener exists to notify, while a missing init is reported through
        // onLoginFailed.
        if (!hasSetUserCallback()) {
            showError("尚未设置用户回调");
            return;
        }
        if (!isInit()) {
            onLoginFailed(activity, "尚未初始化");
            return;
        }
        // The custom data is kept in a field rather than passed to the task, so a second login
        // posted before the first runs overwrites it.
        this.customLoginData = customData;
        runOnUiThread(activity, new LoginTask(this, activity));
    }

    public void logout(Activity activity, Object customData) {
        debugLog(TAG, String.format("%s logout", getActivityName(activity)));
        if (activity == null) {
            showError("无效的参数");
            return;
        }
        // Unlike login, logout does not require the plugin to be initialised.
        if (!hasSetUserCallback()) {
            showError("尚未设置用户回调");
            return;
        }
        this.customLogoutData = customData;
        runOnUiThread(activity, new LogoutTask(this, activity));
    }

    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        debugLog(TAG,
                String.format("%s onActivityResult", getActivityName(activity)));
        // Like the other lifecycle forwards, this needs InitPlugin to have created the plugin; if
        // plugin is null, the NullPointerException is caught and printed and the call is skipped.
        try {
            this.plugin.onActivityResult(activity, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onApplicationCreate(Application application) {
        // This forward checks for null explicitly instead of relying on a catch.
        if (this.plugin != null) {
            this.plugin.onApplicationCreate(application);
        }
    }

    void onChannelExit() {
        debugLog(TAG,
                String.format("%s onChannelExit", getActivityName(exitActivity)));
        runOnUiThread(exitActivity, new ChannelExitTask(this));
    }

    public void onConfigurationChanged(Activity activity,
                                       Configuration newConfig) {
        debugLog(TAG, String.format("%s onConfigurationChanged",
                getActivityName(activity)));
        try {
            plugin.onConfigurationChanged(activity, newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Activity activity) {
        debugLog(TAG, String.format("%s onCreate", getActivityName(activity)));
        try {
            plugin.onCreate(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy(Activity activity) {
        debugLog(TAG, String.format("%s onDestroy", getActivityName(activity)));
        try {
            plugin.onDestroy(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onGameExit() {
        debugLog(TAG,
                String.format("%s onGameExit", getActivityName(exitActivity)));
        runOnUiThread(exitActivity, new GameExitCallbackTask(this));
    }

    void onInitFailed(String message) {
        // The failure is always logged through showError before it is delivered on initActivity's
        // UI thread.
        showError(String.format("%s onInitFailed:%s",
                getActivityName(initActivity), message));
        runOnUiThread(initActivity, new InitFailedTask(this, message));
    }

    void onInitSucceed() {
        debugLog(TAG,
                String.format("%s onInitSucceed", getActivityName(initActivity)));
        runOnUiThread(initActivity, new InitSucceedTask(this));
    }

    void onLoginFailed(Activity activity, String message) {
        // A null Activity falls back to the one given to setUserListener; if that is null too,
        // runOnUiThread drops the result.
        if (activity == null) {
            activity = userActivity;
        }
        showError(String.format("%s onLoginFailed:%s",
                getActivityName(activity), message));
        runOnUiThread(activity, new LoginFailedTask(this, message));
    }

    void onLoginSucceed(Activity activity, UserInfo userInfo) {
        if (activity == null) {
            activity = userActivity;
        }
        debugLog(TAG,
                String.format("%s onLoginSucceed", getActivityName(activity)));
        runOnUiThread(activity, new LoginSucceedTask(this, userInfo));
    }

    void onLogout(Activity activity) {
        if (activity == null) {
            activity = userActivity;
        }
        debugLog(TAG, String.format("%s onLogout", getActivityName(activity)));
        runOnUiThread(activity, new LogoutSucceedTask(this));
    }

    public void onNewIntent(Activity activity, Intent intent) {
        debugLog(TAG,
                String.format("%s onNewIntent", getActivityName(activity)));
        try {
            plugin.onNewIntent(activity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause(Activity activity) {
        debugLog(TAG, String.format("%s onPause", getActivityName(activity)));
        try {
            plugin.onPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onPayFailed(String message) {
        showError(String.format("%s onPayFailed:%s",
                getActivityName(payActivity), message));
        runOnUiThread(payActivity, new PayFailedTask(this, message));
    }

    void onPaySucceed() {
        debugLog(TAG,
                String.format("%s onPaySucceed", getActivityName(payActivity)));
        runOnUiThread(payActivity, new PaySucceedTask(this));
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        debugLog(TAG, String.format("%s onRequestPermissionsResult",
                getActivityName(activity)));
        try {
            this.plugin.onRequestPermissionsResult(activity, requestCode,
                    permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRestart(Activity activity) {
        debugLog(TAG, String.format("%s onRestart", getActivityName(activity)));
        try {
            plugin.onRestart(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume(Activity activity) {
        debugLog(TAG, String.format("%s onResume", getActivityName(activity)));
        try {
            plugin.onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onSplashFinish() {
        debugLog(TAG,
                String.format("%s onSplashFinish", getActivityName(splashActivity)));
        runOnUiThread(splashActivity, new SplashFinishTask(this));
    }

    public void onStart(Activity activity) {
        debugLog(TAG, String.format("%s onStart", getActivityName(activity)));
        try {
            plugin.onStart(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStop(Activity activity) {
        debugLog(TAG, String.format("%s onStop", getActivityName(activity)));
        try {
            plugin.onStop(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pay(Activity activity, MGPayParams payParams,
                    PayCallback payCallback) {
        debugLog(TAG, String.format("%s pay", getActivityName(activity)));
        if ((activity == null) || (payCallback == null)) {
            showError("无效的参数");
            return;
        }
        // payActivity and payCallback are stored before the remaining checks because onPayFailed
        // delivers through payActivity; the null check above can therefore only log.
        payActivity = activity;
        this.payCallback = payCallback;
        // In just-pay mode the login requirement is skipped.
        if ((!this.isJustPay) && (!isLogin())) {
            onPayFailed("尚未登录");
            return;
        }
        if (payParams == null) {
            onPayFailed("无效的参数");
            return;
        }
        debugLog(TAG, payParams.toJson());
        // checkValid gives null or an empty string for acceptable params, and TextUtils.isEmpty
        // treats both as valid; any other text is reported as the failure.
        String message = payParams.checkValid();
        if (!TextUtils.isEmpty(message)) {
            onPayFailed(message);
            return;
        }
        try {
            // The order request body is sent along with payParams to the response handler; any
            // exception while building or posting becomes a pay failure carrying its message.
            String packageId = getPackageId();
            JSONObject object = new JSONObject();
            object.put("packageId", packageId);
            object.put("gameBillNum", payParams.getOrderId());
            object.put("userId", payParams.getUserId());
            object.put("amount", payParams.getTotalPrice());
            object.put("exInfo", payParams.getCustomData());
            object.put("notifyUrl", payParams.getNotifyUrl());
            MangoHttp.postFTXSecurityText(SDK_SERVER_URL + COMMAND_CREATE_ORDER,
                    object.toString(), payParams, onPayDataCollectResponse);
        } catch (Exception e) {
            e.printStackTrace();
            onPayFailed(MangoUtil.toValidString(e.getMessage()));
        }
    }

    public void releaseResource(Activity activity) {
        debugLog(TAG,
                String.format("%s releaseResource", getActivityName(activity)));
        if (activity == null) {
            showError("无效的参数");
            return;
        }
        // Resetting this forces the next init to fetch server data again before calling the
        // channel.
        hasGetServerData = false;
        runOnUiThread(activity, new ReleaseResourcesTask(this, activity));
    }

    public void setIsJustPay(boolean isJustPay) {
        // When true, pay accepts requests without a logged-in user.
        this.isJustPay = isJustPay;
    }

    public void setUserListener(Activity activity, UserListener userCallback) {
        debugLog(TAG,
                String.format("%s setUserListener", getActivityName(activity)));
        if ((activity == null) || (userCallback == null)) {
            showError("无效的参数");
            return;
        }
        userActivity = activity;
        this.userCallback = userCallback;
    }

    void showError(String message) {
        Log.e(TAG, message);
    }

    void splash(Activity activity, SplashCallback callback) {
        debugLog(TAG, String.format("%s splash", getActivityName(activity)));
        if ((activity == null) || (callback == null)) {
            showError("无效的参数");
            return;
        }
        // onSplashFinish later posts to splashActivity, so it has to be stored here.
        splashActivity = activity;
        splashCallback = callback;
        runOnUiThread(splashActivity, new SplashShowTask(this));
    }

    public void submitData(Activity activity, MangoGameData gameData) {
        debugLog(TAG, String.format("%s submitData", getActivityName(activity)));
        if ((activity == null) || (gameData == null)) {
            showError("无效的参数");
            return;
        }
        debugLog(TAG, gameData.toJson().toString());
        String errorMessage = gameData.checkValid();
        // Invalid data is logged, and a toast is shown too only when isFtxSDK is true; nothing is
        // sent to the plugin or the server.
        if (!TextUtils.isEmpty(errorMessage)) {
            showError(errorMessage);
            if (isFtxSDK()) {
                runOnUiThread(activity, new ToastTask(this, activity,
                        errorMessage));
            }
            return;
        }
        // The plugin task is posted before the request body is built, so the channel still
        // receives the data if building the JSON fails.
        runOnUiThread(activity, new GameDataSubmitTask(this, gameData, activity));
        try {
            // Uses the same 10000 offset as getChannelId and is sent as a string, while appId
            // stays numeric.
            int channelId = this.channelId + 10000;
            JSONObject object = new JSONObject();
            object.put("appId", this.appId);
            object.put("channelId", String.valueOf(channelId));
            object.put("channelUserId", gameData.getUserId());
            object.put("type", gameData.getType());
            object.put("user", gameData.toJson());
            MangoHttp.postFTXSecurityText(SDK_SERVER_URL + COMMAND_SUBMIT,
                    object.toString(), null, onSubmitResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
