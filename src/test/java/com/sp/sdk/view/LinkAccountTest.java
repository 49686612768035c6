/*
 * Exercises account linking from the SDK's link and user-info dialogs against an SdkServer,
 * logging in before each test. signIn opens the link dialog, taps a provider button and feeds a
 * canned result into the sign-in activity that the button started. The tests then wait for the
 * bind request the server recorded, the bind_success broadcast and the dialog's state. Other tests
 * seed binds on the server account and check that the user-info screen shows them, copies the user
 * name and sends the unbind request for the bound provider.
 */
package com.sp.sdk.view;

import static com.jalvitra.hw.app.AppTestSupport.await;
import static com.jalvitra.hw.app.AppTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.jalvitra.hw.app.AppTestSupport;
import com.jalvitra.hw.app.MainActivity;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.server.SdkServer;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkAccountTest {
    private SdkServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        activity = AppTestSupport.launch(server);
        login(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(XResourceUtil.getId(activity, name));
    }

    private String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    private String str(String name) {
        return activity.getString(XResourceUtil.getStringId(activity, name));
    }

    /** Opens the link screen, taps a provider and answers its sign-in activity as the user would. */
    private LinkAccpuntDialog signIn(String button, int resultCode, Intent result) {
        LinkAccpuntDialog link = new LinkAccpuntDialog(activity);
        link.show();
        view(link, button).performClick();
        // The intent is read from the activity the tap started for result, so this throws a
        // NullPointerException if the tap started none.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, result);
        return link;
    }

    /**
     * Looks for a broadcast whose Native extra is bind_success and whose bind_status names the
     * provider as capitalised in the tests, for example Google.
     */
    private boolean bindSuccessSent(String provider) {
        for (Intent intent : shadowOf(activity).getBroadcastIntents()) {
            if ("bind_success".equals(intent.getStringExtra("Native")) && provider.equals(intent.getStringExtra("bind_status"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void googleSignInBindsAndTheOpenAccountScreenShowsIt() throws Exception {
        UserInfoDialog info = new UserInfoDialog(activity);
        info.show();
        view(info, "rl_user_link").performClick();
        LinkAccpuntDialog link = (LinkAccpuntDialog) ShadowDialog.getLatestDialog();
        view(link, "btn_link_google").performClick();
        // GoogleSignIn.resultFor builds the result intent the sign-in screen returns, carrying the
        // id token that the bind request must send.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, GoogleSignIn.resultFor("g-1", "google-token"));
        await(() -> !link.isShowing());

        assertEquals("google-token", server.received(Constant.OTHER_OPEN_BIND_GOOGLE_URL).get(0).getString("id_token"));
        // The loading dialog is gone by now, so every dialog shown during the test is searched for
        // one showing the binding tip.
        boolean tipShown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            tipShown |= d instanceof MainLoadingDialog && str("sp_binding").equals(text(d, "tv_loding_tip"));
        }
        assertTrue(tipShown);
        assertTrue(bindSuccessSent("Google"));
        // The info screen refreshes on its own: the link text becomes the bound label plus the
        // provider name, and the link row is disabled.
        await(() -> text(info, "tv_link_text").equals(str("sp_binded") + " Google"));
        assertFalse(view(info, "rl_user_link").isEnabled());
    }

    @Test
    public void facebookSignInBindsAndItsTokenIsReusedWhileValid() throws Exception {
        LinkAccpuntDialog link = signIn("btn_link_facebook", Activity.RESULT_OK, LoginManager.resultFor("app", "fb-1", "fb-token"));
        await(() -> !link.isShowing());
        assertEquals("fb-token", server.received(Constant.OTHER_OPEN_BIND_FACEBOOK_URL).get(0).getString("access_token"));
        assertTrue(bindSuccessSent("Facebook"));

        // 已登录且未过期: 不再打开登录页, 直接绑定
        LinkAccpuntDialog again = new LinkAccpuntDialog(activity);
        again.show();
        view(again, "btn_link_facebook").performClick();
        await(() -> !again.isShowing());
        // No sign-in activity was started this time, and the second bind request carries the first
        // token.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("fb-token", server.received(Constant.OTHER_OPEN_BIND_FACEBOOK_URL).get(1).getString("access_token"));
    }

    @Test
    public void lineBindsOnceThenRefusesAnotherAccountAndACancelBindsNothing() throws Exception {
        LinkAccpuntDialog link = signIn("btn_link_line", Activity.RESULT_OK, LineLoginApi.resultFor("line-token"));
        await(() -> !link.isShowing());
        assertTrue(bindSuccessSent("Line"));

        // 另一台设备的新账号绑定同一个 LINE 账号: 服务器拒绝
        activity.getSharedPreferences("sp_device", Context.MODE_PRIVATE).edit().clear().commit();
        login(activity);
        LinkAccpuntDialog refused = signIn("btn_link_line", Activity.RESULT_OK, LineLoginApi.resultFor("line-token"));
        // String.valueOf turns a missing toast into "null" so the wait can poll before any toast
        // appears; the refusal text ends with error code 4.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(": 4]"));
        // The toast joins a message, the sp_error_code label and the code 4 in brackets.
        assertEquals("This LINE account is linked to another account[" + str("sp_error_code") + ": 4]",
                ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isShowing());

        refused.dismiss();
        // A cancelled sign-in logs under ERROR and leaves the dialog open. The bind count stays at
        // two, from the two earlier sign-ins, so the cancel sent nothing.
        LinkAccpuntDialog cancelled = signIn("btn_link_line", Activity.RESULT_CANCELED, LineLoginApi.cancelled());
        await(() -> !ShadowLog.getLogsForTag("ERROR").isEmpty());
        assertTrue(cancelled.isShowing());
        assertEquals(2, server.received(Constant.OTHER_OPEN_BIND_LINE_URL).size());
    }

    @Test
    public void accountScreenShowsTheBindCopiesTheNameAndUnlinks() {
        // Seeds a Facebook bind directly on the server account for this session before the info
        // screen asks for it.
        server.accountForSession(MasterAPI.getInstance().getSession_id()).binds.add("facebook");
        UserInfoDialog info = new UserInfoDialog(activity);
        info.show();
        assertEquals(MasterAPI.getInstance().getUsername(), text(info, "tv_username"));
        await(() -> text(info, "tv_link_text").equals(str("sp_binded") + " Facebook"));
        assertFalse(view(info, "rl_user_link").isEnabled());

        // A long press on the name copies it to the clipboard and confirms with the copy_ok toast.
        view(info, "tv_username").performLongClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(MasterAPI.getInstance().getUsername(), cm.getText().toString());
        assertEquals(str("copy_ok"), ShadowToast.getTextOfLatestToast());

        view(info, "rl_user_unlink").performClick();
        // Unlinking shows a dialog that closes when the answer arrives; a success hides the unlink
        // row.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, view(info, "rl_user_unlink").getVisibility());
        assertEquals(1, server.received(Constant.OTHER_OPEN_UNBIND_FACEBOOK_URL).size());

        // 没有绑定时服务器拒绝解绑 (status 非 0): 解绑行保留
        UserInfoDialog unbound = new UserInfoDialog(activity);
        unbound.show();
        view(unbound, "rl_user_unlink").performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With no bind left, the request goes to the LINE unbind route, and the refusal leaves the
        // row visible.
        assertEquals(1, server.received(Constant.OTHER_OPEN_UNBIND_LINE_URL).size());
        assertEquals(View.VISIBLE, view(unbound, "rl_user_unlink").getVisibility());

        // 绑定了 Twitter: 解绑 Twitter, 不走 LINE 的接口
        server.accountForSession(MasterAPI.getInstance().getSession_id()).binds.add("twitter");
        UserInfoDialog twitter = new UserInfoDialog(activity);
        twitter.show();
        await(() -> text(twitter, "tv_link_text").equals(str("sp_binded") + " Twitter"));
        view(twitter, "rl_user_unlink").performClick();
        // Only the Twitter route is used, so the LINE unbind count stays at one.
        await(() -> View.GONE == view(twitter, "rl_user_unlink").getVisibility());
        assertEquals(1, server.received(Constant.OTHER_OPEN_UNBIND_TWITTER_URL).size());
        assertEquals(1, server.received(Constant.OTHER_OPEN_UNBIND_LINE_URL).size());
    }

    @Test
    public void twitterSignsInAndLogsTheUser() {
        // The Twitter result is only logged, with the numeric id 42 written as the text "42" under
        // the userId tag.
        signIn("btn_link_twitter", Activity.RESULT_OK, TwitterAuthClient.resultFor(42, "tw_user"));
        await(() -> !ShadowLog.getLogsForTag("userName").isEmpty());
        assertEquals("tw_user", ShadowLog.getLogsForTag("userName").get(0).msg);
        assertEquals("42", ShadowLog.getLogsForTag("userId").get(0).msg);
    }
}
