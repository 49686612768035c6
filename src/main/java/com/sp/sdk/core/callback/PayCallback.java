/*
 * Abstract callback handed a PayOrder when a payment attempt ends, whether it succeeded or failed.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.PayOrder;

public abstract class PayCallback {

    /**
     * 支付结果返回
     */
    public abstract void onResult(PayOrder payOrder);

}
