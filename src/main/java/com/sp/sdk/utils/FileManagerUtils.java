/*
 * Measures a file or a whole directory tree in bytes and scales the total to the requested unit.
 */
package com.sp.sdk.utils;

import java.io.File;

public class FileManagerUtils {

    /**
     * 文件或文件夹的大小
     *
     * @param sizeType 1 B, 2 KB, 3 MB, 4 GB
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        // Divides by 1024 to the power sizeType - 1, e.g. 3145728 bytes with sizeType 3 gives 3.0.
        return size / Math.pow(1024, sizeType - 1);
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory cannot be read, and that directory then adds
        // nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
