/*
 * Holds one process-wide reference to the current CustomerDialog so that ImagePickDialog can hand
 * chosen images to it. Each set replaces the last, and the holder returns null until one is set.
 */
package com.sp.sdk.view;

import android.app.Activity;

/**
 * 客服界面之间的共享: 记下当前的工单表单, 图片选择完成后交回给它
 */
public class FloatManager {

    private static FloatManager instance;
    private CustomerDialog mCustomerDialog;

    /**
     * The first call creates the shared instance; synchronized so concurrent callers share it.
     */
    public static synchronized FloatManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatManager();
        }
        return instance;
    }

    public void setCustomerDialog(CustomerDialog customerDialog) {
        mCustomerDialog = customerDialog;
    }

    public CustomerDialog getCustomerDialog() {
        return mCustomerDialog;
    }
}
