/*
 * Holds the login type a channel login uses, fixed at construction and read-only afterwards.
 */
package com.sp.sdk.entity;

/**
 * 渠道登录参数
 */
public class CPParams {
    // 登录方式, 如 "sp" (游客登录)
    private String loginType;

    public CPParams(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }
}
