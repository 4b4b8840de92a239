package com.sytevel.myiscan.util;

import android.graphics.Bitmap;
import android.util.LruCache;

public class CacheHandler {

    private static CacheHandler mInstance;

    private LruCache<String, Bitmap> mMemoryCache;

    private CacheHandler() {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public boolean hasImageWithURL(String url) {
        // LruCache.get counts as a use, so this check also moves the entry to most recently used.
        Bitmap bitmap = mMemoryCache.get(url);
        return bitmap != null;
    }

    public void setImageWithURL(String url, Bitmap image) {
        mMemoryCache.put(url, image);
    }

    public Bitmap getImageWithURL(String url) {
        return mMemoryCache.get(url);
    }

    /**
     * Created lazily on first use; synchronized so only one instance is made.
     */
    public static synchronized CacheHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CacheHandler();
        }
        return mInstance;
    }

}
