package com.jalvitra.hw.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sp.sdk.logic.Constant;
import com.sp.server.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the stand-in server, MainActivity as Robolectric starts it, waiting for
 * answers that come back on the main thread, and what the game (Unity) was sent.
 */
public final class AppTestSupport {
    /** The game id that the shipped game_config.properties names. */
    public static final String GAME_ID = "1001";

    private AppTestSupport() {
    }

    /** Starts a stand-in server for the shipped game on a free port of this machine. */
    public static SdkServer startServer() {
        SdkServer server = new SdkServer(GAME_ID);
        server.start(0);
        return server;
    }

    /** Starts MainActivity (the SDK inits in onCreate) and points the SDK at the given server. */
    public static MainActivity launch(SdkServer server) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Constant.BASE_URL = server.getBaseUrl();
        return activity;
    }

    /** Logs the game in (MainActivity.LoginSdk) and waits for the game's LoginCallback. */
    public static void login(MainActivity activity) {
        int before = sentToGame("LoginCallback").size();
        activity.LoginSdk();
        await(() -> sentToGame("LoginCallback").size() > before);
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the condition");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** How many lines were logged under this tag starting with this prefix. */
    public static long logged(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().filter(i -> i.msg.startsWith(prefix)).count();
    }

    /** The messages the game was sent through UnityPlayer.UnitySendMessage to this method. */
    public static List<String> sentToGame(String method) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            String[] parts = item.msg.split("\\|", 3);
            if (parts.length == 3 && parts[1].equals(method)) {
                messages.add(parts[2]);
            }
        }
        return messages;
    }
}
