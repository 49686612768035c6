/*
 * Drives the game's pay flow under Robolectric against a local SdkServer offering one product,
 * gem_60 at 0.99. Each test calls the game's Pay, waits for the server's pay ways to reach it, and
 * clicks an entry on the sheet that appears. The Google Play test uses the BillingClient stub,
 * which first cancels and then pays; it checks the game callback, pay logs, consume and the
 * AppsFlyer event. Web pay follows the browser intent to the order page; the last test hides h5,
 * cancels, then pays for an unknown product.
 */
package com.sp.sdk.view;

import static com.jalvitra.hw.app.AppTestSupport.await;
import static com.jalvitra.hw.app.AppTestSupport.launch;
import static com.jalvitra.hw.app.AppTestSupport.logged;
import static com.jalvitra.hw.app.AppTestSupport.login;
import static com.jalvitra.hw.app.AppTestSupport.sentToGame;
import static com.jalvitra.hw.app.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.android.billingclient.api.BillingClient;
import com.jalvitra.hw.app.MainActivity;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.server.PayRoutes;
import com.sp.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private SdkServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        PayRoutes.of(server).addProduct("gem_60", "60 Gems", 0.99);
        activity = launch(server);
        login(activity);
    }

    @After
    public void tearDown() {
        // setUserPays is static and outlives the test, so reset it to make the next test start
        // with a user who cancels.
        BillingClient.setUserPays(false);
        server.stop();
    }

    private static String log(String tag) {
        // Only the first message under the tag; this throws IndexOutOfBoundsException if nothing
        // was logged under it.
        return ShadowLog.getLogsForTag(tag).get(0).msg;
    }

    /** The game's Pay(); returns the pay-way sheet once the server's pay ways reached it. */
    private PopupWindow pay(String productName) {
        // Count PAY_WAY lines before the call, so the wait ends on a new answer and not on one
        // left by an earlier pay() in the same test.
        long answers = logged(Constant.TAG, Constant.PAY_WAY);
        activity.Pay("cp-7", productName, "Sixty gems", "0.99", "w1", "Hero");
        await(() -> logged(Constant.TAG, Constant.PAY_WAY) > answers);
        // The newest popup shown by the application, which is taken to be the pay-way sheet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private View view(PopupWindow sheet, String name) {
        // Resolves the id by resource name through XResourceUtil and searches only the sheet's
        // content view.
        return sheet.getContentView().findViewById(XResourceUtil.getId(activity, name));
    }

    @Test
    public void googlePlayUnpaidThenPaid() {
        PopupWindow sheet = pay("60 Gems");
        assertTrue(sheet.isShowing());
        // The server got the game's price string unchanged in the pay-way request.
        assertEquals("0.99", server.received(Constant.PAY_WAY).get(0).optString("price"));
        view(sheet, "txt_google_pay").performClick();
        await(() -> sentToGame("OnPayCallback").size() == 1);
        assertFalse(sheet.isShowing());
        // A cancelled flow still reaches the game once, but it logs no paid order and no
        // af_purchase, and it sends nothing for verification.
        assertEquals(0, logged("pay", "1 ") + logged("AppsFlyer", "logEvent af_purchase"));
        assertTrue(server.received(Constant.GOOGLE_PAY_VERIFY).isEmpty());

        BillingClient.setUserPays(true);
        view(pay("60 Gems"), "txt_google_pay").performClick();
        // Wait for the consume as well, because the stub keeps gem_60 owned until then and a later
        // purchase of it would get ITEM_ALREADY_OWNED.
        await(() -> sentToGame("OnPayCallback").size() == 2 && logged(Constant.TAG, "consume") == 1);
        assertTrue(log("pay"), log("pay").contains("cp_order_id='cp-7', product_id='gem_60'"));
        assertTrue(log("pay").contains("amount=0.99"));
        assertEquals(1, logged("AppsFlyer", "logEvent af_purchase"));
        // Match any AppsFlyer line, because the first one can be the start log rather than the
        // purchase event.
        assertTrue(log("AppsFlyer"), ShadowLog.getLogsForTag("AppsFlyer").stream()
                .anyMatch(l -> l.msg.contains("af_purchase") && l.msg.contains("af_revenue=0.99")));
    }

    @Test
    public void webPayOpensTheOrderPage() throws Exception {
        PopupWindow sheet = pay("60 Gems");
        assertEquals(View.VISIBLE, view(sheet, "txt_pay").getVisibility());
        assertEquals(View.VISIBLE, view(sheet, "v_more").getVisibility());
        view(sheet, "txt_pay").performClick();
        assertFalse(sheet.isShowing());
        assertEquals(1, sentToGame("OnPayCallback").size());
        assertEquals(0, logged("pay", "1 "));
        // Web pay leaves the app: the next started activity is a VIEW intent, and its data URL is
        // fetched from the test server.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        String page = new OkHttpClient().newCall(new Request.Builder().url(intent.getDataString()).build())
                .execute().body().string();
        assertTrue(page, page.contains("60 Gems") && page.contains("game order cp-7") && page.contains("0.99 USD"));
    }

    @Test
    public void h5NotOfferedStaysHiddenCancelClosesUnknownProductFails() {
        // With h5 missing from the server's pay ways, the sheet should hide both txt_pay and
        // v_more.
        PayRoutes.of(server).payWays.remove("h5");
        PopupWindow sheet = pay("60 Gems");
        assertEquals(View.GONE, view(sheet, "txt_pay").getVisibility());
        assertEquals(View.GONE, view(sheet, "v_more").getVisibility());
        view(sheet, "ll_pop_cancel").performClick();
        assertFalse(sheet.isShowing());
        // Cancelling the sheet sends no callback to the game.
        assertTrue(sentToGame("OnPayCallback").isEmpty());

        // An unknown product should give one failure callback and no new sheet; the check is that
        // the latest popup is still the same object.
        activity.Pay("cp-8", "No such product", "", "1", "w2", "Hero");
        await(() -> sentToGame("OnPayCallback").size() == 1);
        assertSame(sheet, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
