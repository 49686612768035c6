package com.jalvitra.hw.app;

/**
 * MainActivity implements this to provide permissions, their request code and result callbacks.
 */
public interface PermissionInterface {

    /**
     * 获取权限列表
     * @return 返回一个请求的权限列表
     */
    String[] getPermissions();


    /**
     * 获取权限请求Code
     * @return requestCode
     */
    int getPermissionsRequestCode();


    /**
     * 请求权限成功的回调
     */
    void requestPermissionsSuccess();


    /**
     * 请求权限失败的回调
     */
    void requestPermissionsFail();
}
