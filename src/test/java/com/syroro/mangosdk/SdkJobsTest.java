/*
 * Each test builds a fresh MainActivity and takes the object registered as ftxsdk. It calls that
 * object as the page would, then waits for a visible outcome: a javascript: URL loaded into the
 * WebView, a toast, a log line, or a record on the server. One SdkServer serves the whole class
 * and keeps roles and orders across tests, so tests count or search entries rather than expect an
 * empty server.
 */
package com.syroro.mangosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.syroro.bldzz.FtxSDK;
import com.syroro.bldzz.MainActivity;
import com.syroro.mangosdk.callback.PayCallback;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.function.BooleanSupplier;

import host.SdkServer;

/** The page's calls through the bridge that MainActivity registers, against the stand-in SDK server. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * Started once for the class; its roles list and orders map grow across tests and are not
     * cleared here.
     */
    private static SdkServer server;
    private MainActivity activity;
    private WebView webView;
    private FtxSDK page;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startApp() {
        // The flag lives on the shared singleton, so it is reset before each test rather than
        // carried over from the previous one.
        MangoSdk.getInstance().hasGetServerData = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = AppJobsTest.webViewOf(activity);
        page = (FtxSDK) shadowOf(webView).getJavascriptInterface("ftxsdk");
    }

    /** Runs the main looper until the condition holds, while the SDK's HTTP threads work. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The limit is fifteen seconds from the first call. The check follows each idle, so a
        // condition that already holds returns without sleeping.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Robolectric's main looper runs posted work only when idled, so without this the
            // callbacks posted from other threads would never run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    private void awaitPage(String prefix) throws InterruptedException {
        // String.valueOf turns a missing URL into "null", so the check stays false instead of
        // throwing before any page loads.
        await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(prefix));
    }

    private void awaitToast(String text) throws InterruptedException {
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
    }

    /**
     * Only the type varies; every other argument is one fixed role, so a rejection here comes from
     * the type.
     */
    private void submitRole(String type) {
        page.submit(type, "u1", "1001", "Hero", 10, 1, "S1", 100, 2, "Guild", "1700000000", "1700000100");
    }

    /**
     * Login needs a finished init, so each step waits for its page callback before the next one.
     */
    private void initAndLogin() throws InterruptedException {
        page.init();
        awaitPage("javascript:initCallback()");
        page.login();
        awaitPage("javascript:androidLoginCallback(");
    }

    @Test
    public void initCallsThePageBack() throws InterruptedException {
        page.init();
        awaitPage("javascript:initCallback()");
        assertTrue(MangoSdk.getInstance().plugin.isInit());
    }

    @Test
    public void loginHandsTheUserToThePage() throws Exception {
        initAndLogin();
        String url = shadowOf(webView).getLastLoadedUrl();
        // The user JSON is the argument of androidLoginCallback, between the first '(' and the
        // final ')'.
        JSONObject user = new JSONObject(url.substring(url.indexOf('(') + 1, url.length() - 1));
        assertEquals(1001, user.getInt("appId"));
        assertEquals(10001, user.getInt("channelId"));
        // In both tests here the packageId is the appId followed by 10100: 1001 gives 100110100,
        // and 999 gives 99910100 in the unknown-package test.
        assertEquals("100110100", user.getString("packageId"));
        assertEquals("yyh_player", user.getString("userId"));
        assertFalse(user.getString("token").isEmpty());
    }

    @Test
    public void submitReachesTheServer() throws Exception {
        // The count before the call marks the index where this submit's role lands.
        int before = server.roles.size();
        submitRole("2");
        await(() -> server.roles.size() > before);
        JSONObject role = server.roles.get(before);
        assertEquals(2, role.getInt("type"));
        assertEquals("u1", role.getString("channelUserId"));
        assertEquals("Hero", role.getJSONObject("user").getString("roleName"));
    }

    @Test
    public void logoutShowsToast() throws InterruptedException {
        initAndLogin();
        page.logout();
        awaitToast("用户已注销");
        assertFalse(MangoSdk.getInstance().plugin.isLogin());
    }

    @Test
    public void payCreatesOrderAndHandsItToTheChannel() throws Exception {
        initAndLogin();
        ShadowLog.clear();
        page.pay("o1", "1", "Gold", "60 gold", "600", 1, "gold", "u1", "");
        // ShadowLog was cleared, so the first line under the YYHSDKAPI tag shows that the
        // channel's pay was called for this order.
        await(() -> !ShadowLog.getLogsForTag("YYHSDKAPI").isEmpty());
        String orderId = null;
        // Orders persist across tests, so the server's id is found through the game bill number
        // o1. The amount 600 then reaches the channel as price 6.0, a hundredth of it.
        for (String id : server.orders.keySet()) {
            if (server.orders.get(id).getString("gameBillNum").equals("o1")) {
                orderId = id;
            }
        }
        assertEquals(600, server.orders.get(orderId).getInt("amount"));
        assertEquals("startPay waresid=1 name=Gold cporderid=" + orderId + " price=6.0"
                        + " notifyurl=http://portal.vendor.example/sdkServer/charge/yingyonghui",
                ShadowLog.getLogsForTag("YYHSDKAPI").get(0).msg);
    }

    @Test
    public void initOfUnknownPackageToastsServerMessage() throws InterruptedException {
        // With appId 999 the server knows no package, so init must toast the server's message
        // instead of calling the page back.
        MangoSdk.getInstance().appId = 999;
        page.init();
        awaitToast("unknown packageId 99910100");
    }

    @Test
    public void loginBeforeInitPayBeforeLoginAndInvalidSubmitFail() throws InterruptedException {
        // Login straight after startApp, with no init, must toast the not-initialized message.
        page.login();
        awaitToast("尚未初始化");

        int before = server.roles.size();
        submitRole("9");
        awaitToast("无效的事件类型");
        // The invalid type is rejected with a toast, and no role reaches the server.
        assertEquals(before, server.roles.size());

        BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        // The not-logged-in check comes before parameter checks: these empty params would
        // otherwise fail on the order id.
        MangoSdk.getInstance().pay(activity, new MGPayParams(), new PayCallback() {
            @Override
            public void onPaySucceed() {
                answers.add("paid");
            }

            @Override
            public void onPayFailed(String msg) {
                answers.add(msg);
            }
        });
        await(() -> !answers.isEmpty());
        assertEquals("尚未登录", answers.peek());
    }
}
