/*
 * Lazily created singleton that holds the channel implementation and a flag for unread
 * customer-service replies. getChannelAPI returns null until setChannelAPI has been called.
 */
package com.sp.sdk.core;

import com.sp.sdk.master.IChannelAPI;

/**
 * 持有当前渠道与客服未读消息状态
 */
public class MainController {
    private static MainController instance;
    private IChannelAPI mChannelAPI;
    // 客服有未读回复
    public boolean isHasNotReadMsg;

    public static synchronized MainController getInstance() {
        if (instance == null) {
            instance = new MainController();
        }
        return instance;
    }

    public void setChannelAPI(IChannelAPI channelAPI) {
        mChannelAPI = channelAPI;
    }

    public IChannelAPI getChannelAPI() {
        return mChannelAPI;
    }
}
