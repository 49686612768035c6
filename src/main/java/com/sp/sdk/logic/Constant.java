/*
 * Holds the log tag, the server base address and the relative API routes used by the request code.
 */
package com.sp.sdk.logic;

/**
 * SDK 常量: 日志标签, 服务器地址与接口路由
 */
public class Constant {

    /**
     * Error logs append "_ERROR", giving "SPSDK_ERROR", so both tags must be watched to see all
     * output.
     */
    public static final String TAG = "SPSDK";

    /**
     * SDK 服务器地址, 初始化时取自 plugin_config.properties 的 SDK_URL
     */
    public static String BASE_URL = "";

    // 账号
    public static final String USER_LOGIN = "user/login";
    /**
     * Routes are relative paths with no leading slash; they cannot serve as URLs without the base
     * address, which stays empty until it is set at startup.
     */
    public static final String GAME_DATA = "game/data";
    public static final String VALID_USER = "game/valid_user";

    // 支付
    public static final String PAY_ORDER = "pay/order";
    public static final String PAY_WAY = "pay/pay_way";
    public static final String GOOGLE_PAY_VERIFY = "pay/google_verify";
    public static final String THIRD_PAY = "pay/h5";

    // 第三方账号绑定
    public static final String OTHER_OPEN_AUTH_BIND_LIST = "open/bind_list";
    /**
     * Each bind route has an unbind counterpart, and Twitter has an unbind route only.
     */
    public static final String OTHER_OPEN_BIND_FACEBOOK_URL = "open/bind_facebook";
    public static final String OTHER_OPEN_BIND_GOOGLE_URL = "open/bind_google";
    public static final String OTHER_OPEN_BIND_LINE_URL = "open/bind_line";
    public static final String OTHER_OPEN_UNBIND_FACEBOOK_URL = "open/unbind_facebook";
    public static final String OTHER_OPEN_UNBIND_GOOGLE_URL = "open/unbind_google";
    public static final String OTHER_OPEN_UNBIND_LINE_URL = "open/unbind_line";
    public static final String OTHER_OPEN_UNBIND_TWITTER_URL = "open/unbind_twitter";

    // 客服
    public static final String OS_SDK_QUESTION = "service/question";
    public static final String KF_WORK_ORDER_LIST = "service/work_order_list";
    public static final String KF_WORK_ORDER_DETAIL = "service/work_order_detail";
    public static final String KF_WORK_ORDER_READ = "service/work_order_read";
    public static final String KF_WORK_ORDER_COMMIT = "service/work_order_commit";
}
