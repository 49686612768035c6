/*
 * A single test that plays a whole session against SdkServer: it adds a product, launches
 * MainActivity, initialises, logs in, reports game data and a level-up, and pays through the
 * popup. It then exits through the dialog. It has no assertions; each await fails after five
 * seconds if its callback never arrives, and the kill result is printed.
 */
package com.jalvitra.hw.app;

import static com.jalvitra.hw.app.AppTestSupport.await;
import static com.jalvitra.hw.app.AppTestSupport.sentToGame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;

import com.sp.sdk.utils.XResourceUtil;
import com.sp.server.PayRoutes;
import com.sp.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Starts the app (see README): the stand-in server, MainActivity, and the game's part played here. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        SdkServer server = AppTestSupport.startServer();
        // The id and price match the arguments given to Pay below.
        PayRoutes.of(server).addProduct("gem_60", "60 Gems", 0.99);
        // launch points Constant.BASE_URL at this server only after MainActivity's setup has run.
        MainActivity game = AppTestSupport.launch(server);

        // The name becomes the first field of each UnitySendMessage log line, which sentToGame
        // splits on "|".
        game.InitSdk("GameManager");
        game.LoginSdk();
        // Login answers asynchronously, so the main looper is run until a LoginCallback is logged.
        await(() -> !sentToGame("LoginCallback").isEmpty());
        game.SetGameData(2, "{\"user_uuid\":\"r1\",\"user_level\":\"1\",\"user_name\":\"Hero\","
                + "\"money_count\":\"0\",\"server_id\":\"1\",\"server_name\":\"S1\"}");
        // By the report traced in SPGameControllerTest, 60000 ms becomes a role_change_time of 60.
        game.onLevelUp(2, 60000);

        // the player picks Google Play (the billing stand-in answers unpaid)
        game.Pay("cp-1", "60 Gems", "Sixty gems", "0.99", "gem_60", "Hero");
        // The payment choice appears as a popup window some time after Pay, so the test waits for
        // one to exist.
        await(() -> shadowOf(game.getApplication()).getLatestPopupWindow() != null);
        // The option is found by resource name inside the popup's content view and clicked.
        shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().findViewById(XResourceUtil.getId(game, "txt_google_pay")).performClick();
        await(() -> !sentToGame("OnPayCallback").isEmpty());

        game.exit();
        // Confirm is the exit dialog button that SPGameControllerTest expects to end the process.
        ShadowDialog.getLatestDialog().findViewById(XResourceUtil.getId(game, "sp_btn_dialog_confirm")).performClick();
        // Under Robolectric the kill is only recorded, so the test goes on to stop the server.
        System.out.println("Exit confirmed, process ended: " + ShadowProcess.wasKilled(Process.myPid()));
        server.stop();
    }
}
