package com.alvolio.space;

public final class Manifest {
  /**
   * Permission names carry the application id com.jalvitra.hw.app as prefix.
   */
  public static final class permission {
    /**
     * JPush 消息权限
     */
    public static final String JPUSH_MESSAGE = "com.jalvitra.hw.app.permission.JPUSH_MESSAGE";
  }
}
