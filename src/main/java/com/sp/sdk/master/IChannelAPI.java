/*
 * Contract a channel adapter fulfils: set-up with game config, login, logout, payment, role data,
 * certification info and exit, most of them reporting through a callback, plus methods that mirror
 * the host Activity's lifecycle and result events.
 */
package com.sp.sdk.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;

/**
 * 渠道接口: 每个渠道适配器实现它
 */
public interface IChannelAPI {

    void onCreate(Activity activity, Bundle bundle, ConfigParams configParams, InitCallback chInitCallback);

    void login(LoginCallback chLoginCallback);

    /**
     * Takes no callback; setLogoutListener registers the interface's only logout callback.
     */
    void logout();

    void pay(String cpOrderId, String roleName, String productName, String productDes, PayCallback chPayCallback);

    void setLogoutListener(LogoutCallback chLogoutCallback);

    /**
     * Receives the GameData the game reports, and its dataType tells which event it is.
     */
    void setGameData(GameData gameData);

    void getCertificationInfo(CertificationInfoCallback certificationInfoCallback);

    void exit(ExitListener chExitListener);

    // 生命周期
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onBackPressed(Activity activity);

    void onDestroy(Activity activity);
}
