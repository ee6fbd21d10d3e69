/*
 * Application subclass that drives the MangoSdk singleton from two lifecycle hooks: InitPlugin in
 * attachBaseContext, then onApplicationCreate in onCreate.
 */
package com.syroro.mangosdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * 渠道Application基类
 */
public class MGApplication extends Application 
{
	@Override  
    protected void attachBaseContext(Context base)  
    {  
        // Android calls attachBaseContext before onCreate, so InitPlugin always runs before
        // onApplicationCreate.
        super.attachBaseContext(base);
        
        Log.i("MangoSdk", "MGApplication attachBaseContext");
        
        MangoSdk.getInstance().InitPlugin(this);
    }
	
    @Override
    public void onCreate() 
    {
        super.onCreate();
        
        Log.i("MangoSdk", "MGApplication onCreate");
        
        MangoSdk.getInstance().onApplicationCreate(this);
    }
}
