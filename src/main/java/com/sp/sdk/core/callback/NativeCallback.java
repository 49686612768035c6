/*
 * Abstract callback that receives a request's result as one raw string.
 */
package com.sp.sdk.core.callback;

public abstract class NativeCallback {

    /**
     * 请求结果返回
     */
    public abstract void onResult(String result);

}
