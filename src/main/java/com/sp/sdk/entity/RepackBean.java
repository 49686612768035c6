/*
 * Empty container whose nested PayConfigBean declares no fields or methods.
 */
package com.sp.sdk.entity;

public class RepackBean {

    public static class PayConfigBean {
    }
}
