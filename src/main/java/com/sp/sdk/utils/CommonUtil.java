/*
 * Two small helpers: one returns the app's display name and one checks email text against a
 * pattern.
 */
package com.sp.sdk.utils;

import android.content.Context;

import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Needs word characters, dots, plus or minus before "@", then a domain with at least one dot,
     * so a domain with no dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 应用名 (清单中的 label)
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 邮箱格式检查
     */
    public static boolean isEmailAddress(String email) {
        // null gives false instead of throwing.
        return email != null && EMAIL.matcher(email).matches();
    }
}
