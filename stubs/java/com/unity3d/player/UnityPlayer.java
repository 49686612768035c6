// Stand-in for the Unity engine's UnityPlayer (Java side): only the members the app calls. It
// logs the player's lifecycle, and UnitySendMessage prints and logs (tag "UnitySendMessage",
// "object|method|message") what the Java side sends to the game's scripts.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    private static final String TAG = "UnityPlayer";
    private final Activity activity;

    public UnityPlayer(Activity activity) {
        this.activity = activity;
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + "." + method + "(" + msg + ")");
        Log.i("UnitySendMessage", obj + "|" + method + "|" + msg);
    }

    public void start() {
        log("started");
    }

    public void resume() {
        log("resumed");
    }

    public void pause() {
        log("paused");
    }

    public void stop() {
        log("stopped");
    }

    public void destroy() {
        log("destroyed");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, activity.getLocalClassName() + " focus " + hasFocus);
    }

    private void log(String state) {
        Log.d(TAG, activity.getLocalClassName() + " " + state);
    }
}
