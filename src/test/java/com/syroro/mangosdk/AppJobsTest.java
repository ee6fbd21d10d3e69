/*
 * Robolectric tests of the app's screens. The splash leads to MainActivity, and MainActivity loads
 * the game page into a WebView with the FtxSDK object registered as ftxsdk. Back asks before
 * exiting, and page alerts become native dialogs. Every test builds its activities fresh, but
 * MangoSdk.getInstance() is one shared object, so plugin flags set in one step stay for the next.
 * The helpers find views by position: the first child of android.R.id.content is taken as the
 * WebView or the ImageView.
 */
package com.syroro.mangosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;

import com.syroro.bldzz.FtxSDK;
import com.syroro.bldzz.MainActivity;
import com.syroro.bldzz.SplashActivity;
import com.syroro.mangosdk.plugins.Yingyonghui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * Works only while MainActivity puts its WebView first under the content view; SdkJobsTest
     * also uses this helper.
     */
    static WebView webViewOf(MainActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Robolectric records started intents instead of launching them, so this reads the recorded
     * Intent's target class and checks that the splash finished itself.
     */
    private static void assertStartsMainActivity(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static AlertDialog pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling runs anything the key handler posted to the main looper, so the dialog has been
        // shown before getLatestDialog is read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void startLoadsPluginAndGamePageWithBridge() {
        assertTrue(MangoSdk.getInstance().plugin instanceof Yingyonghui);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webViewOf(activity);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://game-test.example:8082/"));
        assertEquals(FtxSDK.getInstance(), shadowOf(webView).getJavascriptInterface("ftxsdk"));
        // The plugin's current activity must be the one just created.
        assertEquals(activity, MangoSdk.getInstance().plugin.getCurrentActivity());
    }

    @Test
    public void launcherShowsSplashImageThenStartsMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(image.getDrawable());
        // 2900 ms leaves the splash running, and the next 100 ms brings the total to 3000, by
        // which time it must have started MainActivity; the delay therefore lies between 2900 and
        // 3000 ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertStartsMainActivity(splash);
    }

    @Test
    public void channelSplashEndsInOnSplashStop() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MangoSdk.getInstance().splash(splash, new SplashFinishCallback(splash));
        // await keeps idling the main looper, for up to 15 seconds, until the splash reports it is
        // finishing.
        SdkJobsTest.await(splash::isFinishing);
        assertStartsMainActivity(splash);
    }

    @Test
    public void backAsksBeforeExitAndChannelExitReleasesAndFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The negative button dismisses the question and the activity must stay open.
        pressBack(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        pressBack(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With isInit set on a new activity, Back goes through the channel's exit: onChannelExit
        // alone must finish the activity and clear isInit, with no dialog button pressed.
        MangoSdk.getInstance().plugin.setIsInit(true);
        pressBack(activity);
        MangoSdk.getInstance().plugin.onChannelExit();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertFalse(MangoSdk.getInstance().plugin.isInit());
    }

    @Test
    public void pageAlertShowsDialogWhoseOkConfirms() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webViewOf(activity);
        // The listener does nothing; only getResult is checked after the OK click.
        JsResult result = new JsResult(r -> { });
        // Returning true tells the WebView that the client shows the alert itself.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "http://game-test.example/", "hello", result));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("hello", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(result.getResult());
    }
}
