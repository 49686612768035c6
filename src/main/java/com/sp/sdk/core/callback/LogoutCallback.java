/*
 * Abstract callback invoked with no arguments when a logout happens.
 */
package com.sp.sdk.core.callback;

public abstract class LogoutCallback {

    /**
     * 注销结果返回
     */
    public abstract void onResult();

}
