/*
 * Lets a caller ask for whatever permissions a PermissionInterface needs and learn the outcome
 * through that interface. requestPermissions keeps only the permissions not yet granted, then
 * either starts a system request under the interface's request code or reports success at once.
 * requestPermissionsResult is meant to be fed from the Activity's permission callback, and it
 * handles only that same request code.
 */
package com.jalvitra.hw.app;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks for the denied permissions of a PermissionInterface and reports the result to it.
 */
public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * 请求尚未授予的权限; 全部已授予时直接回调成功
     */
    public void requestPermissions() {
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity,
                mPermissionInterface.getPermissions());
        // A null denied list is treated like an empty one, so success is reported without
        // prompting the user.
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            PermissionUtil.requestPermissions(mActivity, deniedPermissions,
                    mPermissionInterface.getPermissionsRequestCode());
        } else {
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    /**
     * 处理权限请求结果
     *
     * @return true 表示是本类的请求码并已回调, false 表示其他请求码
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returning false tells the caller that the result belongs to some other request.
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // 请求被中断时结果为空, 也算失败
        boolean granted = grantResults.length > 0;
        // One refused entry fails the whole request. For example, results {GRANTED, DENIED} start
        // true, then the second entry sets granted to false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        return true;
    }
}
