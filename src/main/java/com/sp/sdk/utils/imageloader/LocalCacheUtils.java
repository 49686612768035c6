/*
 * Maps a path or URL to a file. A local path is used as given, while a URL maps to a file named by
 * its MD5 under the app cache directory's "images" folder. mCacheDir is the only state; it is set
 * once by init, and until then URL keys resolve to no file.
 */
package com.sp.sdk.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sp.sdk.utils.XMD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片: 本地路径直接读文件, 网络地址读下载到缓存目录的副本
 */
public class LocalCacheUtils {

    private File mCacheDir;

    /**
     * Only the first call has any effect. It uses the application context's cache directory, so
     * the location does not depend on which activity passed the context.
     */
    void init(Context context) {
        if (mCacheDir == null) {
            mCacheDir = new File(context.getApplicationContext().getCacheDir(), "images");
            // The result of mkdirs is not checked; a folder that already exists is fine.
            mCacheDir.mkdirs();
        }
    }

    /**
     * Returns null when the file is absent or, for a URL, before init. BitmapFactory also returns
     * null for data it cannot decode.
     */
    public Bitmap getBitmapFromLocal(String pathOrUrl) {
        File file = getFile(pathOrUrl);
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    void setBytes2Local(String url, byte[] bytes) throws IOException {
        // Opening the stream this way replaces any earlier copy stored under the same URL.
        FileOutputStream out = new FileOutputStream(getFile(url));
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private File getFile(String pathOrUrl) {
        if (!CustomBitmapUtils.isUrl(pathOrUrl)) {
            return new File(pathOrUrl);
        }
        // The MD5 name is always 32 hex characters with no slashes, so any URL fits in a single
        // file name under the images folder.
        return mCacheDir == null ? null : new File(mCacheDir, XMD5.getMD5(pathOrUrl));
    }
}
