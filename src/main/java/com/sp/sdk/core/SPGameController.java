/*
 * Singleton entry point the game calls. onCreate stores the Activity in MasterAPI, initialises
 * MainSDK, sets the server URL and game parameters, starts the channel and, if configured, an ad
 * tracker. Later calls go to the channel held by MainController. Login and pay results are wrapped
 * so successful ones also reach the tracker before the game's callback runs. Each lifecycle method
 * first records the passed Activity in MasterAPI and then forwards the call; onActivityResult also
 * rebroadcasts third-party login results.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.CallbackManagerImpl;
import com.plugin.interfaces.IAdSystem;
import com.plugin.oaid.manager.AppsFlyerAd;
import com.sp.channel.SPChannelAPI;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.master.IChannelAPI;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 游戏调用的 SDK 入口: 转给渠道, MasterAPI 与广告统计
 */
public class SPGameController {
    private static SPGameController instance;
    // 广告统计, 仅当 MainSDK.getAppsFlyerType() 为 1 时创建
    private IAdSystem mAdSystem;

    public static synchronized SPGameController getInstance() {
        if (instance == null) {
            instance = new SPGameController();
        }
        return instance;
    }

    /**
     * Looked up on every call, so each forwarding method depends on a channel having been
     * installed in MainController.
     */
    private IChannelAPI channel() {
        return MainController.getInstance().getChannelAPI();
    }

    public void onCreate(Activity activity, Bundle bundle, int type, InitCallback initCallback) {
        // Set first, so MasterAPI has an Activity for any request or popup the channel starts
        // during its init.
        MasterAPI.getInstance().mActivity = activity;
        MainSDK.init(activity, new SPChannelAPI(), false);
        // This must run before any MasterAPI.post, which builds its URL from BASE_URL.
        Constant.BASE_URL = MainSDK.getSdkBaseConfig().get("SDK_URL");
        Map<String, String> gameConfig = MainSDK.getGameConfig();
        ConfigParams configParams = new ConfigParams(gameConfig.get("game_id"), gameConfig.get("referer"));
        MasterAPI.getInstance().setGameParams(configParams);
        channel().onCreate(activity, bundle, configParams, initCallback);
        // Otherwise mAdSystem stays null, and every later use checks for that.
        if (MainSDK.getAppsFlyerType() == 1) {
            mAdSystem = new AppsFlyerAd();
            mAdSystem.init(activity);
        }
    }

    public void login(final LoginCallback loginCallback) {
        channel().login(new LoginCallback() {
            @Override
            public void onResult(LoginResult loginResult) {
                // Only successful logins are tracked. A new account also logs a register event
                // after the login event.
                if (loginResult.getStatus() == 1 && mAdSystem != null) {
                    mAdSystem.upLogin(loginResult.getUsername(), "sp", true);
                    if (loginResult.isRegister()) {
                        mAdSystem.upRegister("sp", loginResult.getUsername(), true);
                    }
                }
                // The game's callback always runs, whether or not tracking happened.
                loginCallback.onResult(loginResult);
            }
        });
    }

    public void logout() {
        channel().logout();
    }

    public void setLogoutListener(LogoutCallback logoutCallback) {
        channel().setLogoutListener(logoutCallback);
    }

    /**
     * type: 1 创建角色, 2 进入游戏, 3 升级, 4 退出
     */
    public void setGameData(GameData gameData, int type) {
        // The channel is updated before MasterAPI sends its server report.
        channel().setGameData(gameData);
        MasterAPI.getInstance().setGameData(gameData, type);
        // Of the four types, only level-ups (type 3) reach the tracker.
        if (type == 3 && mAdSystem != null) {
            mAdSystem.uplevel(MasterAPI.getInstance().mActivity, gameData.getLevel());
        }
    }

    public void validUser(String serverId, int type) {
        MasterAPI.getInstance().validUser(serverId, type);
    }

    public void exit(ExitListener exitListener) {
        channel().exit(exitListener);
    }

    public void pay(String cpOrderID, String roleName, String productName, String productDes, final PayCallback payCallback) {
        channel().pay(cpOrderID, roleName, productName, productDes, new PayCallback() {
            @Override
            public void onResult(PayOrder order) {
                // Only status 1 is tracked, with the amount passed beside the JSON. The catch only
                // logs, so the event is still sent.
                if (order.getStatus() == 1 && mAdSystem != null) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("order_id", order.getOrder_id());
                        json.put("currency", order.getCurrency());
                        json.put("content_id", order.getProduct_id());
                        json.put("is_success", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mAdSystem.upPay(order.getAmount(), json);
                }
                payCallback.onResult(order);
            }
        });
    }

    /***************** 生命周期: 转给渠道 (pause/resume/权限也转给广告统计) *******************/

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Refreshed here and in every lifecycle method, so MasterAPI always works with the latest
        // Activity.
        MasterAPI.getInstance().mActivity = activity;
        // 第三方登录页的结果: 保存 data, 再按请求码广播给绑定页 (LinkAccpuntDialog)
        MasterAPI.getInstance().setIntent(data);
        String nativeType = null;
        // Codes 6 and 7 are fixed here, while the Facebook and Twitter codes come from their SDKs.
        // For example, requestCode 7 broadcasts Native set to line_login_result.
        if (requestCode == 6) {
            nativeType = "google_login_result";
        } else if (requestCode == 7) {
            nativeType = "line_login_result";
        } else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            nativeType = "facebook_login_result";
        } else if (requestCode == TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE) {
            nativeType = "twitter_login_result";
        }
        if (nativeType != null) {
            Intent broad = new Intent("com.sp.loginpage");
            broad.putExtra("Native", nativeType);
            broad.putExtra("requestCode", requestCode);
            broad.putExtra("resultCode", resultCode);
            // setPackage limits delivery to receivers inside this app.
            broad.setPackage(activity.getPackageName());
            activity.sendBroadcast(broad);
        }
        // The channel still receives every result, after the broadcast.
        channel().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MasterAPI.getInstance().mActivity = activity;
        // The channel gets the result first, then the tracker.
        channel().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (mAdSystem != null) {
            mAdSystem.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onStart(Activity activity) {
        MasterAPI.getInstance().mActivity = activity;
        channel().onStart(activity);
    }

    public void onResume(Activity activity) {
        MasterAPI.getInstance().mActivity = activity;
        channel().onResume(activity);
        if (mAdSystem != null) {
            mAdSystem.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        MasterAPI.getInstance().mActivity = activity;
        channel().onPause(activity);
        if (mAdSystem != null) {
            mAdSystem.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        MasterAPI.getInstance().mActivity = activity;
        channel().onStop(activity);
    }

    public void onRestart(Activity activity) {
        MasterAPI.getInstance().mActivity = activity;
        channel().onRestart(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        MasterAPI.getInstance().mActivity = activity;
        channel().onNewIntent(activity, intent);
    }

    public void onBackPressed(Activity activity) {
        MasterAPI.getInstance().mActivity = activity;
        channel().onBackPressed(activity);
    }

    public void onDestroy(Activity activity) {
        MasterAPI.getInstance().mActivity = activity;
        channel().onDestroy(activity);
    }
}
