/*
 * Delivers one fetched customer-service detail to the caller through onResult.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.KFDetailBean;

public abstract class KFDetailCallback {

    /**
     * 客服信息获取结果返回
     */
    public abstract void onResult(KFDetailBean kfInfo);

}
