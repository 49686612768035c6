package com.jalvitra.hw.app;

import static com.jalvitra.hw.app.AppTestSupport.await;
import static com.jalvitra.hw.app.AppTestSupport.sentToGame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Process;
import android.widget.PopupWindow;

import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.server.PayRoutes;
import com.sp.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Starts the app: the stand-in SDK server and MainActivity under Robolectric, with this class
 * playing the Unity game's part. Not part of the test run; start it with
 * {@code mvn -B test -Dtest=ExampleGame}. Each message to the game is printed as
 * "UnitySendMessage object.method(message)".
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        SdkServer server = AppTestSupport.startServer();
        PayRoutes.of(server).addProduct("gem_60", "60 Gems", 0.99);
        MainActivity game = AppTestSupport.launch(server);

        game.InitSdk("GameManager");
        game.LoginSdk();
        await(() -> !sentToGame("LoginCallback").isEmpty());
        game.SetGameData(2, "{\"user_uuid\":\"r1\",\"user_level\":\"1\",\"user_name\":\"Hero\","
                + "\"money_count\":\"0\",\"server_id\":\"1\",\"server_name\":\"S1\"}");
        game.onLevelUp(2, 60000);

        // Pay: the player picks Google Play on the pay-way sheet (the billing stand-in answers unpaid)
        game.Pay("cp-1", "60 Gems", "Sixty gems", "0.99", "gem_60", "Hero");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(XResourceUtil.getId(game, "txt_google_pay")).performClick();
        await(() -> !sentToGame("OnPayCallback").isEmpty());

        // exit: the player confirms on the exit dialog
        game.exit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(XResourceUtil.getId(game, "sp_btn_dialog_confirm")).performClick();
        System.out.println("Requests the SDK server received: login " + server.received(Constant.USER_LOGIN).size()
                + ", game data " + server.received(Constant.GAME_DATA).size() + ", pay orders "
                + server.received(Constant.PAY_ORDER).size() + "; the game's process ended: "
                + ShadowProcess.wasKilled(Process.myPid()));
        server.stop();
    }
}
