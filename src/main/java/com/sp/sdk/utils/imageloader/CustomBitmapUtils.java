/*
 * Shows a bitmap in an ImageView using one process-wide instance that owns both caches, an HTTP
 * client and a main-thread Handler. display checks memory on the calling thread and does file
 * reads and downloads on ThreadHelper.INST. It then stores the result in memory and posts it back
 * to the main thread. The ImageView tag records the latest request, so a reused view only shows
 * the last requested image. LocalCacheUtils must be initialised before any URL lookup, which
 * display does on every call.
 */
package com.sp.sdk.utils.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.sp.sdk.utils.LogUtil;
import com.sp.sdk.utils.ThreadHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载: 先取内存缓存, 再取本地文件 (或已下载的副本), 网络地址最后下载
 */
public class CustomBitmapUtils {

    /**
     * Created lazily; getInstance is synchronized so concurrent first calls still share one
     * instance and its caches.
     */
    private static CustomBitmapUtils instance;
    private final MemoryCacheUtils mMemoryCacheUtils = new MemoryCacheUtils();
    private final LocalCacheUtils mLocalCacheUtils = new LocalCacheUtils();
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper because views may only be changed on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized CustomBitmapUtils getInstance() {
        if (instance == null) {
            instance = new CustomBitmapUtils();
        }
        return instance;
    }

    public MemoryCacheUtils getMemoryCacheUtils() {
        return mMemoryCacheUtils;
    }

    public LocalCacheUtils getLocalCacheUtils() {
        return mLocalCacheUtils;
    }

    static boolean isUrl(String pathOrUrl) {
        return pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://");
    }

    /**
     * 显示本地路径或网络地址的图片; 复用的 ImageView 只显示最后一次要求的图片
     */
    public void display(final ImageView imageView, final String pathOrUrl) {
        // Has to run before the lookups below, or URL keys map to no cache file. Only the first
        // call sets the directory.
        mLocalCacheUtils.init(imageView.getContext());
        // The tag is set even on a memory hit, so an older load still in flight for this view sees
        // a different tag and is dropped.
        imageView.setTag(pathOrUrl);
        Bitmap bitmap = mMemoryCacheUtils.getBitmapFromMemory(pathOrUrl);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        ThreadHelper.INST.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = mLocalCacheUtils.getBitmapFromLocal(pathOrUrl);
                // A local path whose file is missing is never fetched. Only URLs with no
                // downloaded copy go to the network.
                if (bitmap == null && isUrl(pathOrUrl)) {
                    bitmap = download(pathOrUrl);
                }
                // On failure nothing is posted, so the view keeps whatever image it already had.
                if (bitmap == null) {
                    return;
                }
                // Cached even if the view has since been reused, so a later display of the same
                // key is a memory hit.
                mMemoryCacheUtils.setBitmap2Memory(pathOrUrl, bitmap);
                final Bitmap result = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a view is asked for A and then B, and A's load finishes last;
                        // the tag is now B, so A's bitmap is skipped.
                        if (pathOrUrl.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the body to the disk cache first and then decodes from that file, so a download also
     * fills the local cache. Returns null on a non-success status or on any exception.
     */
    private Bitmap download(String url) {
        try {
            Response response = mClient.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    return null;
                }
                // bytes() reads the whole body into memory before it is written out.
                mLocalCacheUtils.setBytes2Local(url, response.body().bytes());
            } finally {
                // Closing in finally releases the response on both the early null return and the
                // normal path.
                response.close();
            }
            return mLocalCacheUtils.getBitmapFromLocal(url);
        } catch (Exception e) {
            LogUtil.d("loadimg", "下载图片失败 " + url + " " + e);
            return null;
        }
    }
}
