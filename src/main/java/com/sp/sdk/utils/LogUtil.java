/*
 * Thin wrapper that passes debug messages straight to android.util.Log.d.
 */
package com.sp.sdk.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
