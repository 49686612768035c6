/*
 * Abstract callback that receives the SDK initialisation result as a code and a message.
 */
package com.sp.sdk.core.callback;

public abstract class InitCallback {

    /**
     * 初始化结果返回
     */
    public abstract void onResult(int code, String msg);

}
