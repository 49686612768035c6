/*
 * Looks up resource ids at runtime by name and type inside the package of the given context,
 * instead of through compiled constants. Every public getter funnels into one private lookup that
 * differs only in the resource type string.
 */
package com.sp.sdk.utils;

import android.content.Context;

/**
 * 按名字查找应用包内的资源 id
 */
public class XResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * BaseDialog uses this lookup to choose its full-screen theme.
     */
    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // The Android getIdentifier call returns 0 when no resource of that name and type exists
        // in the package, and each getter passes that 0 through unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
