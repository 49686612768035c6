package com.sp.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具。toastShort(String) 使用最近一次传入的 Context 的 application context
 */
public class ToastUtils {
    private static Context sContext;

    public static void toastShort(Context context, String msg) {
        sContext = context.getApplicationContext();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastShort(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, String msg) {
        sContext = context.getApplicationContext();
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
