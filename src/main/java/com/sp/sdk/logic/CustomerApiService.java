/*
 * Submits a support ticket through OkHttp. ParamsGenerate packs the account fields and the ticket
 * text into one "data" field, and each picked image is attached as a file. The server's raw reply
 * is passed to a NativeCallback, while a failure is only logged.
 */
package com.sp.sdk.logic;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.NativeCallback;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;

import java.io.File;
import java.util.List;

/**
 * 客服工单提交
 */
public class CustomerApiService {

    private static CustomerApiService instance;

    /**
     * Creates the single instance lazily; synchronized so two first calls cannot create two
     * instances.
     */
    public static synchronized CustomerApiService getInstance() {
        if (instance == null) {
            instance = new CustomerApiService();
        }
        return instance;
    }

    /**
     * 提交工单, workId 0 为新工单, 否则为对该工单的追问; 图片以文件上传, 服务器的应答在主线程回调
     */
    public void commitWorkorder(String gameName, String characterName, String question, String serviceName,
                                String serverId, String roleId, String email, int workId, List<Uri> images,
                                final NativeCallback callback) {
        Activity activity = MasterAPI.getInstance().getActivity();
        ParamsGenerate gen = MasterAPI.getInstance().accountParams();
        gen.put("game_name", gameName);
        gen.put("character_name", characterName);
        gen.put("question", question);
        gen.put("service", serviceName);
        gen.put("server_id", serverId);
        gen.put("character_id", roleId);
        gen.put("email", email);
        gen.put("work_id", workId);
        OkHttpParams params = new OkHttpParams();
        // The request carries only this "data" field plus the image parts, so every text value
        // above must reach the server through gen.
        params.put("data", gen.getHttpParams(Constant.KF_WORK_ORDER_COMMIT, ParamsGenerate.RequestType.POST));
        // i counts only real images, so part names stay contiguous, e.g. paths "/a.jpg", "",
        // "/b.jpg" give img0 and img1.
        int i = 0;
        for (Uri uri : images) {
            // "+" 格子的路径为空, 不是图片
            if (!TextUtils.isEmpty(uri.getPath())) {
                params.put("img" + i++, new File(uri.getPath()));
            }
        }
        // The callback is built without a tip, so no loading dialog is shown for the upload.
        OkHttp.getInstance(activity).post(gen.getPrefixURL(Constant.BASE_URL), params, true, new OKHttpCallback() {
            @Override
            public void onSuccess(String result, Object extra) {
                callback.onResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(Constant.TAG + "_ERROR", "提交工单失败 " + e.getMessage());
            }
        });
    }
}
