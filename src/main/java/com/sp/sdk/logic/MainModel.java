/*
 * Sends support ticket requests through MasterAPI.post with the current account's parameters and
 * turns the replies into beans with Gson. kefuConfig fetches the list, kefuDetail fetches one
 * ticket's messages and setRead marks one ticket read. checkNotReadMsg reuses kefuConfig and
 * stores in MainController's isHasNotReadMsg whether any replied ticket is unread. Failures are
 * only logged and never reach the callbacks.
 */
package com.sp.sdk.logic;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.sp.sdk.core.MainController;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.KFCallback;
import com.sp.sdk.core.callback.KFDetailCallback;
import com.sp.sdk.entity.KFDetailBean;
import com.sp.sdk.entity.KFListBean;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.http.OKHttpCallback;

/**
 * 客服工单请求: 列表, 详情, 已读; 结果在主线程回调
 */
public class MainModel {

    /**
     * 当前账号的工单列表
     */
    public void kefuConfig(Activity activity, final KFCallback callback) {
        MasterAPI.getInstance().post(MasterAPI.getInstance().accountParams(), Constant.KF_WORK_ORDER_LIST, new OKHttpCallback() {
            @Override
            public void onSuccess(String result, Object extra) {
                // A new Gson is made for each reply; the JSON keys must match KFListBean's field
                // names.
                callback.onResult(new Gson().fromJson(result, KFListBean.class));
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(Constant.TAG + "_ERROR", "获取工单列表失败 " + e.getMessage());
            }
        });
    }

    /**
     * 一个工单的提问与回复
     */
    public void kefuDetail(Activity activity, final KFDetailCallback callback, int id) {
        ParamsGenerate gen = MasterAPI.getInstance().accountParams();
        // Sent as an int here, while setRead sends work_id as a String.
        gen.put("work_id", id);
        MasterAPI.getInstance().post(gen, Constant.KF_WORK_ORDER_DETAIL, new OKHttpCallback() {
            @Override
            public void onSuccess(String result, Object extra) {
                callback.onResult(new Gson().fromJson(result, KFDetailBean.class));
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(Constant.TAG + "_ERROR", "获取工单详情失败 " + e.getMessage());
            }
        });
    }

    /**
     * 标记工单的回复为已读
     */
    public void setRead(Activity activity, String id) {
        ParamsGenerate gen = MasterAPI.getInstance().accountParams();
        gen.put("work_id", id);
        MasterAPI.getInstance().post(gen, Constant.KF_WORK_ORDER_READ, new OKHttpCallback() {
            @Override
            public void onSuccess(String result, Object extra) {
                // The reply is only logged; nothing is parsed or returned.
                Log.d(Constant.TAG, Constant.KF_WORK_ORDER_READ + ": " + result);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(Constant.TAG + "_ERROR", "工单已读标记失败 " + e.getMessage());
            }
        });
    }

    /**
     * 登录后取一次工单列表: 有已回复 (status "2") 且未读 (rate "0") 的工单时记下未读
     */
    public void checkNotReadMsg(Activity activity) {
        kefuConfig(activity, new KFCallback() {
            @Override
            public void onResult(KFListBean bean) {
                // One match is enough, e.g. items (status "2", rate "1") and (status "2", rate
                // "0") give true; a ticket with status "1" never counts.
                boolean notRead = false;
                // A missing data array leaves the flag false.
                if (bean.getData() != null) {
                    for (KFListBean.DataBean item : bean.getData()) {
                        if ("2".equals(item.getStatus()) && "0".equals(item.getRate())) {
                            notRead = true;
                        }
                    }
                }
                // Written on every fetch, so a list without unread replies clears a flag that was
                // set earlier.
                MainController.getInstance().isHasNotReadMsg = notRead;
            }
        });
    }
}
