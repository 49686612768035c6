/*
 * Base class for request callbacks, with an optional loading dialog tied to the request's
 * lifetime: OkHttp calls onStart before sending and onEnd before handing over the result.
 */
package com.sp.sdk.http;

import android.content.Context;

import com.sp.sdk.view.MainLoadingDialog;

/**
 * 请求回调, 在主线程执行。带提示语时, 请求期间显示 MainLoadingDialog
 */
public abstract class OKHttpCallback {
    private String mTip;
    private MainLoadingDialog mLoadingDialog;

    /**
     * Without a tip no dialog is made, and onStart and onEnd then do nothing.
     */
    public OKHttpCallback() {
    }

    public OKHttpCallback(String tip) {
        mTip = tip;
    }

    public abstract void onSuccess(String result, Object extra);

    public abstract void onFailure(Exception e);

    // 请求开始 (主线程): 有提示语时显示加载框, context 需为 Activity
    void onStart(Context context) {
        if (mTip != null) {
            mLoadingDialog = new MainLoadingDialog(context, mTip);
            mLoadingDialog.show();
        }
    }

    // 请求结束 (主线程): 关闭加载框
    void onEnd() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Clearing the reference means a repeated onEnd does nothing.
            mLoadingDialog = null;
        }
    }
}
