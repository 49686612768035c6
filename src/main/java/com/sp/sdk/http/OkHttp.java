/*
 * Builds a POST body from OkHttpParams, sends it asynchronously on one shared OkHttpClient, and
 * hands the outcome to an OKHttpCallback on the main thread. The callback's onStart runs on the
 * calling thread before the call is queued. OkHttp's worker thread then routes either the body
 * text or an error through deliver, which posts onEnd followed by onSuccess or onFailure to the
 * main looper.
 */
package com.sp.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * okhttp3 上的异步 POST; 结果经主线程 Handler 交给 OKHttpCallback
 */
public class OkHttp {
    /**
     * One client serves all wrappers, so requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Context mContext;

    private OkHttp(Context context) {
        mContext = context;
    }

    /**
     * 共用一个 OkHttpClient; context 用于显示加载框, 调用方传入当前 Activity
     */
    public static OkHttp getInstance(Context context) {
        return new OkHttp(context);
    }

    /**
     * 在主线程调用。flag: 调用方都传 true, 没有用到
     */
    public void post(String url, OkHttpParams params, boolean flag, final OKHttpCallback callback) {
        RequestBody body;
        // Without files the body is form-urlencoded, e.g. {a=1, b=2} becomes a=1&b=2; a single
        // file switches the whole request to multipart/form-data.
        if (params.files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : params.files.entrySet()) {
                File file = entry.getValue();
                // Each file part is named by its key and carries the file's own name, and it is
                // always typed application/octet-stream.
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            body = multipart.build();
        }
        Request request = new Request.Builder().url(url).post(body).build();
        // OkHttp reports results on its own threads, so this Handler brings them back to the main
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Called before enqueue, so the dialog is already showing when any result arrives.
        callback.onStart(mContext);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including when string()
                // throws.
                try (ResponseBody responseBody = response.body()) {
                    if (response.isSuccessful()) {
                        deliver(handler, callback, responseBody.string(), null);
                    } else {
                        // A non-2xx reply becomes an IOException such as "HTTP 500", so onSuccess
                        // only gets bodies of successful responses.
                        deliver(handler, callback, null, new IOException("HTTP " + response.code()));
                    }
                } catch (IOException e) {
                    deliver(handler, callback, null, e);
                }
            }
        });
    }

    private static void deliver(Handler handler, final OKHttpCallback callback, final String result, final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed first, so UI opened by the result callback does not sit
                // behind it.
                callback.onEnd();
                if (error == null) {
                    // 没有附加信息可给, extra 为 null
                    callback.onSuccess(result, null);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }
}
