/*
 * Shows short or long Toast messages; one short variant uses MasterAPI's current Activity as its
 * context.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.sp.sdk.core.MasterAPI;

/**
 * Toast 工具。toastShort(String) 使用游戏的 Activity
 */
public class ToastUtils {

    public static void toastShort(Context context, String msg) {
        // Toast.makeText needs a thread with a Looper, so call these from the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastShort(String msg) {
        toastShort(MasterAPI.getInstance().getActivity(), msg);
    }

    public static void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
