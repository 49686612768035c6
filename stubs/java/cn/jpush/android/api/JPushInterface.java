// Stand-in for the JPush client SDK's JPushInterface: only the members the app calls.
// init logs the app it was started for; no push service is reached.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }
}
