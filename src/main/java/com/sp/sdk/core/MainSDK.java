/*
 * Loads the SDK's two asset property files at startup and keeps them in static maps that the rest
 * of the SDK reads through the getters. init must run first, because before it both getters return
 * null.
 */
package com.sp.sdk.core;

import android.content.Context;

import com.sp.sdk.master.IChannelAPI;
import com.sp.sdk.plugin.JPushApi;
import com.plugin.oaid.manager.CommonUtils;

import java.util.Map;

/**
 * 支持多渠道
 * 主SDK接口
 */
public class MainSDK {
    private static Map<String, String> mSdkBaseConfig;
    private static Map<String, String> mGameConfig;
    public static boolean isReview;

    /**
     * Starts at 1, and no code in this class changes it.
     */
    private static int appsFlyerStatus = 1;

    public static void init(Context context, IChannelAPI channelAPI, boolean isReview){
        // Stored before the config files are read, so it stays set even when init throws because a
        // file is missing.
        MainSDK.isReview = isReview;
        MainController.getInstance().setChannelAPI(channelAPI);
        mSdkBaseConfig = CommonUtils.getAssetPropConfig(context, "plugin_config.properties");
        if(mSdkBaseConfig == null){
            throw new RuntimeException("文件'plugin_config.properties'未找到,请添加该文件至Assets目录下");
        }
        mGameConfig = CommonUtils.getAssetPropConfig(context, "game_config.properties");
        if(mGameConfig == null){
            throw new RuntimeException("文件'game_config.properties'未找到,请添加该文件至Assets目录下");
        }
        String bugly_id = mSdkBaseConfig.get("bugly_id");

        //激光推送
        int sdkJPush = Integer.parseInt(mSdkBaseConfig.get("SDK_JPUSH"));
        // Integer.parseInt throws NumberFormatException when SDK_JPUSH is absent or not a number;
        // push is started only for the value 1.
        if(sdkJPush == 1){
            JPushApi.getInstance().init(context);
        }
    }

    public static Map<String, String> getSdkBaseConfig(){
        return mSdkBaseConfig;
    }

    public static Map<String, String> getGameConfig(){
        return mGameConfig;
    }


    public static int getAppsFlyerType() {
        return appsFlyerStatus;
    }
}
