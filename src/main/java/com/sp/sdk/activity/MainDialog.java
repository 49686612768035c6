/*
 * Builds a title-less dialog from a layout resource looked up by name. The constructor finds a
 * title, a tip text and three buttons once. Setters then change their texts, hide the cancel or
 * other button, and attach click listeners. No click handling is set up here, so each listener
 * decides what a press does, including closing the dialog.
 */
package com.sp.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sp.sdk.utils.XResourceUtil;

/**
 * 通用提示框：标题、提示文字和三个按钮（取消、其他、确认）
 */
public class MainDialog extends Dialog {
    private TextView mTvTitle;
    private TextView mTvTip;
    private Button mBtnCancel;
    private Button mBtnOther;
    private Button mBtnConfirm;

    public MainDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android refuses window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(XResourceUtil.getLayoutId(context, "sp_main_dialog"));
        // Each id is resolved by name at runtime. The layout must hold views with exactly these
        // names and types: a missing one leaves its field null, and a wrong type makes the cast
        // throw.
        mTvTitle = (TextView) findViewById(XResourceUtil.getId(context, "sp_tv_dialog_title"));
        mTvTip = (TextView) findViewById(XResourceUtil.getId(context, "sp_tv_dialog_tip"));
        mBtnCancel = (Button) findViewById(XResourceUtil.getId(context, "sp_btn_dialog_cancel"));
        mBtnOther = (Button) findViewById(XResourceUtil.getId(context, "sp_btn_dialog_other"));
        mBtnConfirm = (Button) findViewById(XResourceUtil.getId(context, "sp_btn_dialog_confirm"));
    }

    public void setTitleText(String text) {
        mTvTitle.setText(text);
    }

    public void setTipText(String text) {
        mTvTip.setText(text);
    }

    public void setCancelText(String text) {
        mBtnCancel.setText(text);
    }

    public void setOtherText(String text) {
        mBtnOther.setText(text);
    }

    public void setConfimText(String text) {
        mBtnConfirm.setText(text);
    }

    public void setCancelIsGone(boolean gone) {
        // GONE rather than INVISIBLE, so a hidden button gives its space back to the layout.
        mBtnCancel.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setOhterIsGone(boolean gone) {
        mBtnOther.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        mBtnCancel.setOnClickListener(listener);
    }

    public void setOnOhterListener(View.OnClickListener listener) {
        mBtnOther.setOnClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        mBtnConfirm.setOnClickListener(listener);
    }
}
