/*
 * Forwards the app's startup callbacks to the Mango SDK; attachBaseContext runs before onCreate,
 * so InitPlugin precedes onApplicationCreate.
 */
package com.syroro.bldzz;

import android.app.Application;
import android.content.Context;

import com.syroro.mangosdk.MangoSdk;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MangoSdk.getInstance().onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MangoSdk.getInstance().InitPlugin(this);
    }
}
