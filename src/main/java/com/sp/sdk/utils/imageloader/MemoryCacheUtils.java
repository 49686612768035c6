/*
 * An in-memory LRU map from path or URL to Bitmap, bounded by bitmap bytes rather than by entry
 * count. When the total passes the limit, the least recently used entries are evicted.
 */
package com.sp.sdk.utils.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存缓存, 占用最多可用内存的 1/8
 */
public class MemoryCacheUtils {

    private final LruCache<String, Bitmap> mMemoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // getByteCount is width times height times bytes per pixel, so a 100×100
                    // ARGB_8888 bitmap counts 40000.
                    return value.getByteCount();
                }
            };

    public Bitmap getBitmapFromMemory(String url) {
        return mMemoryCache.get(url);
    }

    public void setBitmap2Memory(String url, Bitmap bitmap) {
        mMemoryCache.put(url, bitmap);
    }
}
