/*
 * Delivers the fetched customer-service list to the caller through onResult.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.KFListBean;

public abstract class KFCallback {

    /**
     * 客服信息获取结果返回
     */
    public abstract void onResult(KFListBean kfInfo);

}
