/*
 * Process-wide, lazily created bitmap cache keyed by string. It evicts least recently used entries
 * once their total byte size passes one eighth of the maximum heap. getInstance is synchronized,
 * so concurrent first calls share one instance.
 */
package com.valvilin.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {
    private static BitmapCache instance = null;

    private LruCache<String, Bitmap> cache = null;

    private BitmapCache(){
        // Budget in bytes, matching sizeOf below; a 256 MB heap gives a 32 MB cache.
        int mx = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(mx){
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }

        };
    }

    public synchronized static BitmapCache getInstance(){
        if(instance == null){
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap get(String key){
        return cache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap){
        return cache.put(key, bitmap);
    }
}
