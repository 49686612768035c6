/*
 * Collects text fields and files for OkHttp.post, which reads both package-private maps to pick a
 * form body or a multipart body.
 */
package com.sp.sdk.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST 表单参数; 有文件时以 multipart/form-data 提交
 */
public class OkHttpParams {
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Putting a key again replaces its value but keeps the key's first position in the order.
        params.put(key, value);
    }

    public void put(String key, File file) {
        files.put(key, file);
    }
}
