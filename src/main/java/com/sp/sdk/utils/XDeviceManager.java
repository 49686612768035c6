/*
 * Returns a random UUID that is stored on the first request and reused on every later call until
 * the app's data is cleared.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识: 每次安装生成一个 UUID, 保存在 SharedPreferences 中
 */
public class XDeviceManager {
    private static final String PREFS = "sp_device";
    private static final String KEY_UUID = "uuid";
    private static final XDeviceManager INSTANCE = new XDeviceManager();

    public static XDeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so two first calls cannot each create and store a different UUID.
     */
    public synchronized String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background but updates the in-memory value at once, so
            // the next call reads it back.
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
