package com.zenvomex.mobileapp;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide bitmap cache shared by every ImageLoader through getInstance().
 */
public final class MemoryCache {

    private static MemoryCache instance;
    Map<Object, Object> cache;
    /** Current allocated size */
    long size = 0;
    /** Max memory used for cached images in bytes. */
    long limit = 1000000;

    private MemoryCache() {
    	// With access order set to true, iteration runs from least to most recently accessed
    	// entry.
    	this.cache = Collections.synchronizedMap(new LinkedHashMap<Object, Object>(10, 1.5f, true));//Last argument true for LRU ordering
      //use 25% of available heap size
        limit = Runtime.getRuntime().maxMemory() / 4;
    }

    public static synchronized MemoryCache getInstance() {
        if (MemoryCache.instance == null) {
            MemoryCache.instance = new MemoryCache();
        }
        return MemoryCache.instance;
    }

    public final Bitmap get(String id) {
        Bitmap bitmap = null;
        try {
            if (!this.cache.containsKey(id)) return null;
            bitmap = (Bitmap) this.cache.get(id);
        } catch (NullPointerException ex) {
        }
        return bitmap;
    }

    /**
     * Get size in bytes of a bitmap
     */
    static long getSizeInBytes(Bitmap bitmap) {
        // Bytes per row times rows. For example, 400 bytes by 100 rows is 40000.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }
}
