/*
 * Lists the calls an ad or attribution tracker receives. It is set up once with a Context, then
 * gets event reports for activation, payments, registration, login and level-ups, plus the host
 * Activity's pause, resume and permission results.
 */
package com.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * 广告/归因统计接口 (如 AppsFlyer)
 */
public interface IAdSystem {

    void init(Context context);

    void upActive();

    void upPay(double total, JSONObject jsonObject);

    void upRegister(String method, String userName, boolean isSuccess);

    void upLogin(String id, String method, boolean bindSuccess);

    void uplevel(Activity activity, String level);

    void upFirstPay(double amount, JSONObject jsonObject);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
