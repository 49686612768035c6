/*
 * Receives the purchase result as a single string through onResult.
 */
package com.sp.sdk.core.callback;

public abstract class IapPayCallback {

    /**
     * 支付结果返回
     */
    public abstract void onResult(String iapResult);

}
