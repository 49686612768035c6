/*
 * A loading dialog that cannot be dismissed by the user. It shows a tip text on a transparent
 * window background, and the text can be changed while it is visible.
 */
package com.sp.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.sdk.utils.XResourceUtil;

public class MainLoadingDialog extends Dialog {
    private TextView mTvLodingTip;

    public MainLoadingDialog(Context context, String tip) {
        super(context, XResourceUtil.getStyleId(context, "edit_dialog"));
        // The transparent background lets only the layout's own box show, not the default window
        // frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View dialogView = LayoutInflater.from(context).inflate(XResourceUtil.getLayoutId(context, "sp_loading_dialog"), null);

        // Only the inner "dialog_view" box becomes the content, sized to fill the window, not the
        // inflated root.
        RelativeLayout mDialogBox = (RelativeLayout) dialogView.findViewById(XResourceUtil.getId(context, "dialog_view"));
        mTvLodingTip = (TextView) dialogView.findViewById(XResourceUtil.getId(context, "tv_loding_tip"));
        mTvLodingTip.setText(tip);

        // Back presses and outside taps are both blocked, so only the caller's dismiss() closes
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(mDialogBox, params);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setLoadingText(String text){
        mTvLodingTip.setText(text);
    }

}
