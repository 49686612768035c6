/*
 * Lazily created singleton that starts push notifications through the JPush SDK.
 */
package com.sp.sdk.plugin;

import android.content.Context;
import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送
 */
public class JPushApi {
    private static JPushApi instance;

    public static synchronized JPushApi getInstance() {
        if (instance == null) {
            instance = new JPushApi();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is passed so that the push SDK does not keep an Activity alive.
        JPushInterface.init(context.getApplicationContext());
    }
}
