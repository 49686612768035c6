/*
 * Static helpers that read device facts from Build constants, the telephony and connectivity
 * services and the /proc/cpuinfo file, each returning a plain value. No state is kept between
 * calls, so they can be called in any order.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备信息: 机型, 系统版本, 运营商, CPU, 网络, 语言
 */
public class XDevicesUtil {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * SIM 卡运营商的 MCC+MNC (如 46001), 无 SIM 卡时为 0
     */
    public static int getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the MCC and MNC digits run together, so "46001" parses to the int
        // 46001 and an empty string maps to 0.
        String operator = tm.getSimOperator();
        return TextUtils.isEmpty(operator) ? 0 : Integer.parseInt(operator);
    }

    /**
     * /proc/cpuinfo 中的 Hardware 或 model name, 没有时用 Build.HARDWARE
     */
    public static String getCpuName() {
        // The file is scanned top to bottom, and the first line that starts with either key wins.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    // The value is the text after the first colon, trimmed, so "Hardware : ABC"
                    // gives "ABC". A line with no colon gives indexOf -1, which becomes 0, so the
                    // whole line is returned trimmed.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached both when no line matches and when reading the file fails.
        return Build.HARDWARE;
    }

    /**
     * 当前网络: "wifi" 或 "mobile", 未连接为 "none"
     */
    public static String buildNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than TYPE_WIFI, not only cellular, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * 系统语言, 如 "zh-TW", "en-US"
     */
    public static String getLang(Context context) {
        // toLanguageTag joins language and region with a hyphen, which gives the "zh-TW" form
        // rather than "zh_TW".
        return context.getResources().getConfiguration().locale.toLanguageTag();
    }
}
