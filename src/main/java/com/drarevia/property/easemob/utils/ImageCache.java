/*
 * Wraps one process-wide LruCache of bitmaps whose size is counted in bytes. Once the total passes
 * the limit, the least recently used bitmaps are evicted.
 */
package com.drarevia.property.easemob.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 本地大图的内存缓存，按文件路径存取，总量不超过可用内存的八分之一。
 */
public class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        // maxMemory is in bytes; for example, a 256 MB heap limit gives a 32 MB cache.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // This counts the bytes of pixel data; for example, 100 rows at 400 bytes per row
                // count as 40,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
    }
}
