/*
 * Black-backed splash screen; onSplashStop opens MainActivity, then finishes this activity so it
 * leaves the back stack.
 */
package com.syroro.bldzz;

import android.content.Intent;
import android.graphics.Color;

import com.syroro.mangosdk.MangoSplashActivity;

public class SplashActivity extends MangoSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
