/*
 * Shows a full-screen menu with two entries: one opens a CustomerDialog created with 0, and the
 * other opens a ProblemListDialog. When the views are bound, the menu's mail icon reflects the
 * shared isHasNotReadMsg flag in MainController. The icon goes back to the plain one once the list
 * is opened, because ProblemListDialog clears that flag. The back icon closes only this menu.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.sdk.core.MainController;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.utils.XResourceUtil;

public class OrderOptionDialog extends BaseDialog {
    private RelativeLayout mRlNewWorkOrder;
    private RelativeLayout mRlWorkOrderList;
    /**
     * Held as an Activity because each dialog opened from this menu is constructed with it.
     */
    protected Activity mContext;
    private TextView mTvUsername;
    private View spTvRedpoint;
    private ImageView mIvBack;
    private TextView mTvTitle;

    public OrderOptionDialog(Activity mContext) {
        super(mContext, true);
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after the base onCreate, so the window uses the same full-screen flag as the list
        // dialog opened from here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_kf_order_option");
        setCancelable(true);
        // The back key closes the menu, but a tap outside it does not.
        setCanceledOnTouchOutside(false);

    }

    @Override
    protected void findViewById() {
        mTvUsername = (TextView) findViewById(XResourceUtil.getId(mContext, "tv_username"));
        mRlNewWorkOrder = (RelativeLayout) findViewById(XResourceUtil.getId(mContext, "rl_order_option"));
        mRlWorkOrderList = (RelativeLayout) findViewById(XResourceUtil.getId(mContext, "rl_order_option1"));
        mTvTitle = (TextView) findViewById(XResourceUtil.getId(getContext(), "tv_title"));
        spTvRedpoint = findViewById(XResourceUtil.getId(mContext, "sp_tv_redpoint"));
        // The icon is chosen once, from the flag's value when the views are bound; later changes
        // to the flag do not update it by themselves.
        if (MainController.getInstance().isHasNotReadMsg) {
            spTvRedpoint.setBackgroundResource(XResourceUtil.getDrawableId(mContext, "ic_sp_email_redpoint"));
        } else {
            spTvRedpoint.setBackgroundResource(XResourceUtil.getDrawableId(mContext, "ic_sp_email"));
        }
        mIvBack = (ImageView) findViewById(XResourceUtil.getId(mContext, "iv_back"));
        mTvTitle.setText(mContext.getString(XResourceUtil.getStringId(mContext, "sp_title_option")));
        mTvUsername.setText(MasterAPI.getInstance().getUsername());
    }

    @Override
    protected void setListener() {


        mRlNewWorkOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CustomerDialog(mContext, 0).show();

            }
        });
        mRlWorkOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ProblemListDialog(mContext).show();
                // The list dialog clears the shared unread flag, so the plain icon is set directly
                // instead of re-reading the flag.
                spTvRedpoint.setBackgroundResource(XResourceUtil.getDrawableId(mContext, "ic_sp_email"));

            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only this menu; the dialogs it opened are not referenced here and are
                // not closed with it.
                dismiss();
            }
        });
    }

    @Override
    protected void processLogic() {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {

    }

}
