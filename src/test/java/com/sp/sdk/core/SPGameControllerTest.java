/*
 * Drives the SDK core through MainActivity against SdkServer. It watches three outputs: the
 * request bodies the server received, the messages sent to the game, and lines logged under given
 * tags. Work that runs in the background is awaited rather than assumed done. Each test has its
 * own server and activity, and the server is stopped afterwards.
 */
package com.sp.sdk.core;

import static com.jalvitra.hw.app.AppTestSupport.await;
import static com.jalvitra.hw.app.AppTestSupport.launch;
import static com.jalvitra.hw.app.AppTestSupport.logged;
import static com.jalvitra.hw.app.AppTestSupport.sentToGame;
import static com.jalvitra.hw.app.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Process;
import android.view.KeyEvent;

import com.jalvitra.hw.app.MainActivity;
import com.plugin.oaid.manager.AppsFlyerAd;
import com.sp.channel.SPChannelAPI;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.server.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK core as MainActivity drives it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SPGameControllerTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server on a free
     * port.
     */
    private final SdkServer server = startServer();
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = launch(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Map<Integer, JSONObject> byType(SdkServer server, String uri) {
        Map<Integer, JSONObject> map = new HashMap<>();
        for (JSONObject fields : server.received(uri)) {
            // A later report of the same type overwrites an earlier one, and a body with no "type"
            // is filed under 0.
            map.put(fields.optInt("type"), fields);
        }
        return map;
    }

    @Test
    public void launchInitsFromAssetsAndStartsAppsFlyer() {
        // Launch has already logged the start line with the package and key exactly once.
        assertEquals(1, logged("AppsFlyer", "start com.jalvitra.hw.app key=sp-appsflyer-dev-key"));
        // A one-element array lets the anonymous callback write the code back.
        final int[] code = {0};
        SPGameController.getInstance().onCreate(activity, null, 1, new InitCallback() {
            @Override
            public void onResult(int c, String msg) {
                code[0] = c;
            }
        });
        // A code of 1 is expected from init.
        assertEquals(1, code[0]);
        // Running onCreate again re-reads the shipped config, so BASE_URL is back at the
        // configured address instead of the test server.
        assertEquals("http://127.0.0.1:18089/sdk/", Constant.BASE_URL);
        assertEquals("1001", MasterAPI.getInstance().getGameParams().getGameId());
        assertEquals("sp_oversea", MasterAPI.getInstance().getGameParams().getReferer());
        // assets without the config files
        ContextWrapper noConfig = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        new AppsFlyerAd().init(noConfig);
        // With no config the start line shows key=null instead of failing, and this exact line
        // appears once.
        assertEquals(1, logged("AppsFlyer", "start com.jalvitra.hw.app key=null"));
        try {
            // This init must throw, with a message naming the missing file; fail() runs only if it
            // returns normally.
            MainSDK.init(noConfig, new SPChannelAPI(), false);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("plugin_config.properties"));
        }
    }

    @Test
    public void initSdkThenLogout() {
        activity.InitSdk("GameObj");
        // The log format is object|method|message, and here the message is empty.
        assertEquals("GameObj|InitCallback|", ShadowLog.getLogsForTag("UnitySendMessage").get(0).msg);
        activity.logout();
        // Logout sends the game its callback right away.
        assertEquals(1, sentToGame("LogoutCallback").size());
        await(() -> server.received(Constant.GAME_DATA).size() == 1);
        // The logout report arrives in the background as a GAME_DATA body of type 4.
        assertEquals(4, server.received(Constant.GAME_DATA).get(0).optInt("type"));
    }

    @Test
    public void loginSendsTheAccountAndLogsAppsFlyer() throws Exception {
        activity.LoginSdk();
        await(() -> sentToGame("LoginCallback").size() == 1);
        // The first login request body carries a login_type of "sp".
        JSONObject sent = server.received(Constant.USER_LOGIN).get(0);
        assertEquals("sp", sent.getString("login_type"));
        // The server's account is looked up by the device id the SDK sent.
        SdkServer.Account account = server.accountForDevice(sent.getString("device_imei"));
        JSONObject game = new JSONObject(sentToGame("LoginCallback").get(0));
        assertEquals(account.username, game.getString("username"));
        assertEquals(account.token, game.getString("token"));
        // The timestamp is in seconds, and a delta of 5 allows for slow runs.
        assertEquals(System.currentTimeMillis() / 1000, game.getLong("timestamp"), 5);
        // The login's session id is stored in MasterAPI.
        assertEquals(account.sessionId, MasterAPI.getInstance().getSession_id());
        assertEquals(1, logged("AppsFlyer", "logEvent af_login"));
        // The first login from a new device also logs a registration event.
        assertEquals(1, logged("AppsFlyer", "logEvent af_complete_registration"));
        // the same device again: a login, no registration
        activity.LoginSdk();
        await(() -> sentToGame("LoginCallback").size() == 2);
        assertEquals(2, logged("AppsFlyer", "logEvent af_login"));
        // The second login adds one login event while the registration count stays at 1.
        assertEquals(1, logged("AppsFlyer", "logEvent af_complete_registration"));
    }

    @Test
    public void loginResultKeepsTheOldOpenIdThroughAParcel() {
        LoginResult result = new LoginResult();
        result.setOld_openid("open-1");
        result.setResultStr("{}");
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed; otherwise reading would start at the end of the written data.
        parcel.setDataPosition(0);
        LoginResult read = LoginResult.CREATOR.createFromParcel(parcel);
        assertEquals("open-1", read.getOld_openid());
        assertEquals("{}", read.getResultStr());
    }

    @Test
    public void gameDataReachesTheServer() throws Exception {
        // Logging in first creates the session id that the type 2 report must carry.
        activity.LoginSdk();
        await(() -> sentToGame("LoginCallback").size() == 1);
        activity.SetGameData(2, "{\"user_uuid\":\"r1\",\"user_level\":\"4\",\"user_name\":\"Ann\","
                + "\"money_count\":\"50\",\"server_id\":\"s1\",\"server_name\":\"One\"}");
        // 1234567 divided by 1000 truncates to the role_ctime of 1234 checked below.
        activity.SetCreateRoleTime("1234567");
        // Level 5 is sent as the string "5", and 90500 ms truncates to 90.
        activity.onLevelUp(5, 90500);
        // Three reports are expected: type 2 for the game data, 1 for the creation time and 3 for
        // the level-up.
        await(() -> server.received(Constant.GAME_DATA).size() == 3);
        Map<Integer, JSONObject> reports = byType(server, Constant.GAME_DATA);
        JSONObject enter = reports.get(2);
        for (String f : "role_id=r1 level=4 role_name=Ann game_money=50 server_id=s1 server_name=One".split(" ")) {
            // Each "key=value" pair is used as the message, the value as the expected text and the
            // key as the field name.
            assertEquals(f, f.split("=")[1], enter.getString(f.split("=")[0]));
        }
        assertEquals(MasterAPI.getInstance().getSession_id(), enter.getString("session_id"));
        assertEquals(1234, reports.get(1).getLong("role_ctime"));
        assertEquals("5", reports.get(3).getString("level"));
        assertEquals(90, reports.get(3).getInt("role_change_time"));
        // The level-up also logs an event named after the level.
        assertEquals(1, logged("AppsFlyer", "logEvent af_level_5"));
    }

    @Test
    public void validUserReportsTypes1And5() throws Exception {
        // No login is done; only the server id is stored, and both later reports must carry it.
        activity.SetGameData(2, "{\"server_id\":\"s7\"}");
        activity.onNoviceProcessFinish();
        activity.onPlay30Min();
        // The two calls produce VALID_USER bodies of types 1 and 5.
        await(() -> server.received(Constant.VALID_USER).size() == 2);
        Map<Integer, JSONObject> reports = byType(server, Constant.VALID_USER);
        assertEquals("s7", reports.get(1).getString("server_id"));
        assertEquals("s7", reports.get(5).getString("server_id"));
    }

    @Test
    public void exitDialogButtons() {
        activity.InitSdk("GameObj");
        activity.exit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(XResourceUtil.getId(activity, "sp_btn_dialog_other")).performClick();
        assertFalse(dialog.isShowing());
        // The "other" button closes the dialog without ending the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // the back key opens it too; Logout runs the logout flow
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog second = ShadowDialog.getLatestDialog();
        // The back key builds a new dialog rather than reusing the first.
        assertNotSame(dialog, second);
        second.findViewById(XResourceUtil.getId(activity, "sp_btn_dialog_cancel")).performClick();
        // Cancel is the button that triggers the logout flow, giving one LogoutCallback.
        assertEquals(1, sentToGame("LogoutCallback").size());
        activity.exit();
        ShadowDialog.getLatestDialog().findViewById(XResourceUtil.getId(activity, "sp_btn_dialog_confirm")).performClick();
        // Confirm on the exit dialog ends the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void refusedOrUnreachableLoginAndIgnoredGameData() throws Exception {
        // This server serves game "9999", not the shipped game id, so it refuses the login.
        SdkServer other = new SdkServer("9999");
        other.start(0);
        // Relaunching points BASE_URL at this server, while the field server keeps running until
        // tearDown.
        activity = launch(other);
        activity.LoginSdk();
        // The refusal is logged under Constant.TAG with the USER_LOGIN prefix, and nothing reaches
        // the game or the login event log.
        await(() -> logged(Constant.TAG, Constant.USER_LOGIN + ":") == 1);
        assertTrue(sentToGame("LoginCallback").isEmpty());
        assertEquals(0, logged("AppsFlyer", "logEvent af_login"));
        final List<LoginResult> results = new ArrayList<>();
        LoginCallback collect = new LoginCallback() {
            @Override
            public void onResult(LoginResult loginResult) {
                results.add(loginResult);
            }
        };
        // Calling the controller directly with its own callback exposes the failed result that the
        // game never received.
        SPGameController.getInstance().login(collect);
        await(() -> results.size() == 1);
        assertEquals(0, results.get(0).getStatus());
        // A status of 0 marks the failure, and the message carries the server's reason.
        assertTrue(results.get(0).getMsg().contains("not served"));
        // dataType 0 keeps the data but sends nothing; bad JSON changes nothing
        activity.SetGameData(0, "{\"server_id\":\"s0\"}");
        activity.SetGameData(2, "{\"server_id\":\"s9\"");
        activity.onPlay30Min();
        await(() -> other.received(Constant.VALID_USER).size() == 1);
        // The report carries s0 from dataType 0; the unclosed JSON changed nothing.
        assertEquals("s0", other.received(Constant.VALID_USER).get(0).getString("server_id"));
        // Neither call sent a GAME_DATA report.
        assertTrue(other.received(Constant.GAME_DATA).isEmpty());
        // With the server stopped, the next login cannot reach it.
        other.stop();
        SPGameController.getInstance().login(collect);
        await(() -> results.size() == 2);
        assertEquals(0, results.get(1).getStatus());
        // An unreachable server also gives status 0, with some message.
        assertFalse(results.get(1).getMsg().isEmpty());
    }
}
