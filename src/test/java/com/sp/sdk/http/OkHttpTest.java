package com.sp.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.jalvitra.hw.app.AppTestSupport;
import com.jalvitra.hw.app.MainActivity;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.MainLoadingDialog;
import com.sp.server.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OkHttpTest {
    private final SdkServer server = AppTestSupport.startServer();
    private final List<Object> answers = new ArrayList<>();

    @After
    public void stopServer() {
        server.stop();
    }

    private OKHttpCallback callback(String tip) {
        return new OKHttpCallback(tip) {
            @Override
            public void onSuccess(String result, Object extra) {
                answers.add(result);
            }

            @Override
            public void onFailure(Exception e) {
                answers.add(e);
            }
        };
    }

    @Test
    public void tipShowsLoadingDialogUntilAnswer() throws Exception {
        server.route("test/echo", (fields, files) -> new JSONObject().put("status", 0)
                .put("x", fields.getString("x")).put("img", new String(Files.readAllBytes(files.get("img").toPath()))));
        MainActivity activity = AppTestSupport.launch(server);
        ParamsGenerate gen = new ParamsGenerate(activity);
        gen.put("x", "y");
        OkHttpParams params = new OkHttpParams();
        params.put("data", gen.getHttpParams("test/echo", ParamsGenerate.RequestType.POST));
        File img = File.createTempFile("img", ".png");
        Files.write(img.toPath(), "PNG".getBytes());
        params.put("img", img);
        OkHttp.getInstance(activity).post(gen.getPrefixURL(server.getBaseUrl()), params, true, callback("Loading..."));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MainLoadingDialog && dialog.isShowing());
        assertEquals("Loading...", ((TextView) dialog.findViewById(XResourceUtil.getId(activity, "tv_loding_tip"))).getText().toString());
        AppTestSupport.await(() -> !answers.isEmpty());
        assertFalse(dialog.isShowing());
        JSONObject answer = new JSONObject((String) answers.get(0));
        assertEquals("y", answer.getString("x"));
        assertEquals("PNG", answer.getString("img"));
    }

    @Test
    public void refusedConnectionAndHttpErrorReachOnFailure() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        OkHttpParams params = new OkHttpParams();
        params.put("data", "x");
        OkHttp http = OkHttp.getInstance(RuntimeEnvironment.getApplication());
        http.post("http://127.0.0.1:" + closedPort + "/sdk/1", params, true, callback(null));
        // 不是接口路径: 服务器答 404
        http.post(server.getBaseUrl() + "none", params, true, callback(null));
        AppTestSupport.await(() -> answers.size() == 2);
        assertTrue(answers.get(0) instanceof Exception && answers.get(1) instanceof Exception);
    }
}
