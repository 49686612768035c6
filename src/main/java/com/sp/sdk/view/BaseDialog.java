/*
 * A template for SDK dialogs: onCreate runs the four abstract hooks in a fixed order once the
 * window exists. Subclasses set content in loadLayout, look up views next, attach listeners after
 * that, and run their logic last with every view in place.
 */
package com.sp.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sp.sdk.utils.XResourceUtil;

/**
 * SDK 界面的基类。onCreate 依次执行 loadLayout、findViewById、setListener、processLogic
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /**
     * @param isFullScreen true 时使用全屏样式 edit_dialog
     */
    public BaseDialog(Context context, boolean isFullScreen) {
        // A theme id of 0 makes Dialog use its default theme. A missing "edit_dialog" style also
        // resolves to 0 and falls back the same way.
        super(context, isFullScreen ? XResourceUtil.getStyleId(context, "edit_dialog") : 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views can be found only after loadLayout has set the content view,
        // and listeners can attach only to views that were found.
        loadLayout();
        findViewById();
        setListener();
        processLogic();
    }

    /**
     * 按布局名设置内容
     */
    public void setContentView(String layoutName) {
        setContentView(XResourceUtil.getLayoutId(getContext(), layoutName));
    }

    protected abstract void loadLayout();

    /**
     * This no-argument hook sits beside Dialog's findViewById(int), which subclasses call inside
     * it.
     */
    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();
}
