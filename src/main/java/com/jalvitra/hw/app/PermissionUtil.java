package com.jalvitra.hw.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtil {
    /**
     * Determine if the permissions already granted
     *
     * @param context
     * @param permission
     * @return  Return true to indicate that the permissions have been authorized
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below API 23, permissions are granted at install, so this always returns true there.
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request permission method
     * @param activity
     * @param permissions
     * @param requestCode
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 nothing is requested, and no onRequestPermissionsResult callback will
        // arrive.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Get a list of dynamic permissions that have not been granted.
     *
     * @param context
     * @param permissions
     * @return
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> deniedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
            // Returns null rather than an empty array when nothing is denied, so callers must
            // null-check.
            if (deniedPermissions.size() > 0) {
                return deniedPermissions.toArray(new String[deniedPermissions.size()]);
            } else {
                return null;
            }
        }
        // Below API 23 nothing counts as denied, and the result is null.
        return null;
    }
}
