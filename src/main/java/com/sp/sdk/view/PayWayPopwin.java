/*
 * Shows a bottom popup for paying for one product, whose price, extend info, id and name are fixed
 * at construction. When its logic runs, it asks MasterAPI which pay ways exist for that price. It
 * reveals the second pay option and its divider only if the server lists "h5". A tap on the first
 * option starts MasterAPI.googlePay and forwards the resulting PayOrder to the caller's
 * PayCallback. A tap on the second option starts thirdPay and reports back at once, and cancel
 * just closes the popup.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XResourceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayWayPopwin extends BasePopupWindow {

    private TextView mTxtGooglePay;
    private TextView mTxtPay;
    private LinearLayout mLlPopCancel;


    private View mVMore;

    /**
     * The caller's callback; both pay branches report their PayOrder through it.
     */
    private PayCallback mCallBack;
    private String price;
    private String extend_info;
    private String productId;
    private String productName;


    public PayWayPopwin(Context context, int animationStyle, String price, String extend_info,String productId,String productName, PayCallback payCallback) {
        super(context, animationStyle);
        mCallBack = payCallback;
        this.price = price;
        this.extend_info = extend_info;
        this.productId = productId;
        this.productName = productName;

    }


    public void openPopWindow(View v) {
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void loadViewLayout() {
        setContentView("sp_popwin_pay_way");
        // Gives the popup a fully transparent background, so only the layout's own drawing is
        // visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void findViewById() {
        mTxtGooglePay = (TextView) findViewById(XResourceUtil.getId(mContext, "txt_google_pay"));
        mTxtPay = (TextView) findViewById(XResourceUtil.getId(mContext, "txt_pay"));
        mVMore = findViewById(XResourceUtil.getId(mContext, "v_more"));
        mLlPopCancel = (LinearLayout) findViewById(XResourceUtil.getId(mContext, "ll_pop_cancel"));

    }

    @Override
    public void setListener() {
        // All three views send their clicks to this popup's onClick, which tells them apart by
        // resource id.
        mTxtGooglePay.setOnClickListener(this);
        mTxtPay.setOnClickListener(this);
        mLlPopCancel.setOnClickListener(this);

    }

    @Override
    public void processLogic() {
        osPaySys();
    }

    public void osPaySys() {
        MasterAPI.getInstance().osPaySys(price, new MasterAPI.osPaySysCallback() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any status other than 0 leaves the second option hidden. A response that
                    // cannot be read ends in the catch block and is only logged.
                    if (jsonObject.optInt("status") == 0) {
                        JSONArray payWays = jsonObject.optJSONArray("pay_way");
                        for (int i = 0; i < payWays.length(); i++) {
                            // Entries other than "h5" are ignored, and repeated "h5" entries just
                            // set the same views visible again.
                            if ("h5".equals(payWays.optString(i))) {
                                mTxtPay.setVisibility(View.VISIBLE);
                                mVMore.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(Constant.TAG + "_ERROR", "错误提示,支付选项解析异常");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == XResourceUtil.getId(mContext, "txt_google_pay")) {
            MasterAPI.getInstance().googlePay(price, extend_info,productId, productName, new PayCallback() {
                @Override
                public void onResult(PayOrder payOrder) {

                    mCallBack.onResult(payOrder);
                }
            });
            // The popup closes straight away; the payment result arrives later through the nested
            // callback.
            dismissAnimation();
        } else if (v.getId() == XResourceUtil.getId(mContext, "txt_pay")) {
            MasterAPI.getInstance().thirdPay(price, productName, extend_info);
            PayOrder payOrder = new PayOrder();
            // The result of the third-party flow is not awaited: the caller gets this PayOrder
            // with status 7 as soon as the flow has been started.
            payOrder.setStatus(7);
            if (mCallBack != null)
                mCallBack.onResult(payOrder);
            dismissAnimation();
        } else if (v.getId() == XResourceUtil.getId(mContext, "ll_pop_cancel")){
            dismissAnimation();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
