package com.syroro.mangosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.syroro.bldzz.FtxSDK;
import com.syroro.bldzz.MainActivity;
import com.syroro.mangosdk.plugins.Yingyonghui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    @Test
    public void startLoadsPluginAndGamePageWithBridge() {
        assertTrue(MangoSdk.getInstance().plugin instanceof Yingyonghui);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://game-test.example:8082/"));
        assertEquals(FtxSDK.getInstance(), shadowOf(webView).getJavascriptInterface("ftxsdk"));
    }
}
