/*
 * Abstract callback handed a LoginResult once a login attempt finishes.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.LoginResult;

public abstract class LoginCallback {

    /**
     * 登录结果返回
     */
    public abstract void onResult(LoginResult loginResult);

}
