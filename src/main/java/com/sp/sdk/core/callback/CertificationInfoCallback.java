/*
 * Abstract callback that receives a real-name verification result as a code, an age and a message.
 */
package com.sp.sdk.core.callback;

public abstract class CertificationInfoCallback {

    /**
     * 实名认证信息返回
     */
    public abstract void onResult(int code, int age, String msg);

}
