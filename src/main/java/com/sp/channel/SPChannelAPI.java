/*
 * Implements the channel layer for the SDK core: login and payment go through MasterAPI, and each
 * caller callback is stored in a field so the result comes back through it. exit shows a
 * three-button dialog. Each lifecycle hook only records the latest activity, which exit then uses
 * to build the dialog and look up its strings. Initialization reports success at once, and
 * certification info is answered with fixed values.
 */
package com.sp.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.master.IChannelAPI;
import com.sp.sdk.utils.XResourceUtil;

public class SPChannelAPI implements IChannelAPI {


    /**
     * Updated by onCreate and by every lifecycle hook; exit dereferences it, so onCreate must run
     * before exit.
     */
    private Activity mGameActivity;
    private ConfigParams mConfigParams;
    private GameData mXGameData;
    private LoginCallback mChLoginCallback;
    private LogoutCallback mChLogoutCallback;
    private PayCallback mChPayCallback;
    private boolean isChannelInit = false;
    private InitCallback mChInitCallback;

    @Override
    public void onCreate(Activity activity, Bundle bundle, ConfigParams configParams, InitCallback chInitCallback) {
        mGameActivity = activity;
        mConfigParams = configParams;
        mChInitCallback = chInitCallback;
        // Both branches report code 1 with a success message, synchronously, before onCreate
        // returns.
        if (isChannelInit) {
            mChInitCallback.onResult(1, "初始化成功");
        } else {
            mChInitCallback.onResult(1, "初始化成功");
        }
    }

    @Override
    public void login(LoginCallback chLoginCallback) {
        // The inner callback reads this field when the result arrives, so a second login call
        // before the first finishes changes which callback gets the earlier result.
        mChLoginCallback = chLoginCallback;
        // MasterAPI checks the login using parameters that carry the channel name sp.
        CPParams cps = new CPParams("sp");
        MasterAPI.getInstance().verificationLogin(cps, new LoginCallback() {
            @Override
            public void onResult(LoginResult loginResult) {
                if (mChLoginCallback != null) {
                    mChLoginCallback.onResult(loginResult);
                }
            }
        });
    }

    @Override
    public void logout() {
        // Only the listener given to setLogoutListener is notified; if none was set, nothing
        // happens.
        if (mChLogoutCallback != null) {
            mChLogoutCallback.onResult();
        }
    }

    @Override
    public void pay(String cpOrderId, String roleName, String productName, String productDes, PayCallback chPayCallback) {
        mChPayCallback = chPayCallback;
        // Same pattern as login: the result is forwarded to whichever callback is stored in
        // mChPayCallback when it arrives.
        MasterAPI.getInstance().reqPayOrder(cpOrderId, roleName, productName, productDes, new PayCallback() {
            @Override
            public void onResult(PayOrder order) {
                if (mChPayCallback != null) {
                    mChPayCallback.onResult(order);
                }
            }
        });
    }

    @Override
    public void setLogoutListener(LogoutCallback chLogoutCallback) {
        mChLogoutCallback = chLogoutCallback;
    }

    @Override
    public void setGameData(GameData gameData) {
        mXGameData = gameData;
    }

    @Override
    public void getCertificationInfo(CertificationInfoCallback certificationInfoCallback) {
        if (certificationInfoCallback != null) {
            // Passes the fixed values 11 and 18 and an adult-status text without any lookup; a
            // null callback is ignored.
            certificationInfoCallback.onResult(11, 18, "已成年");
        }
    }

    @Override
    public void exit(final ExitListener chExitListener) {
        // Every dialog text is looked up by resource name at run time through XResourceUtil, using
        // the current activity.
        final MainDialog dialog = new MainDialog(mGameActivity);
        dialog.setCancelIsGone(false);
        dialog.setTitleText(mGameActivity.getString(XResourceUtil.getStringId(mGameActivity, "sp_exit")));
        dialog.setTipText(mGameActivity.getString(XResourceUtil.getStringId(mGameActivity, "sp_want_to_exit")));
        dialog.setCancelText(mGameActivity.getString(XResourceUtil.getStringId(mGameActivity, "sp_logout")));
        dialog.setOtherText(mGameActivity.getString(XResourceUtil.getStringId(mGameActivity, "sp_continue")));
        dialog.setConfimText(mGameActivity.getString(XResourceUtil.getStringId(mGameActivity, "sp_exit")));
        // The cancel button, labelled sp_logout, logs out through SPGameController and closes the
        // dialog without calling the exit listener.
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPGameController.getInstance().logout();
                dialog.dismiss();
            }
        });
        // The other button, labelled sp_continue, reports code 404 with a cancel-exit message.
        dialog.setOnOhterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chExitListener.onExit(404, "取消退出");
                dialog.dismiss();
            }
        });
        // Confirm reports code 1 with the exit-game message; chExitListener must be non-null
        // because these handlers call it without a check.
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chExitListener.onExit(1, "退出游戏");
                dialog.dismiss();
            }
        });
        // The dialog can be dismissed by the back key; only the three button handlers above call
        // the exit listener.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * This hook and the ones below only record the activity passed in; intents, request codes and
     * permission data are ignored.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        mGameActivity = activity;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mGameActivity = activity;
    }

    @Override
    public void onStart(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onResume(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onPause(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onStop(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onRestart(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mGameActivity = activity;
    }

    @Override
    public void onBackPressed(Activity activity) {
        mGameActivity = activity;
    }

    @Override
    public void onDestroy(Activity activity) {
        mGameActivity = activity;
    }
}
