/*
 * Abstract callback told the outcome of an exit request as a code and a message.
 */
package com.sp.sdk.core.callback;

public abstract class ExitListener {

    /**
     * 退出结果返回
     */
    public abstract void onExit(int code, String msg);

}
