/*
 * Supplies Fresco memory cache limits sized from the app's per-app memory class, and adds an
 * eviction-queue cap on Lollipop and later.
 */
package com.ixriza.news.base.cache;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public final class CacheParamsFactory {
    public static final class MemoryCacheParamsSupplier implements Supplier {
        private final ActivityManager activityManager;

        @Override
        public final Object get() {
            // On Lollipop and later, the third limit is a twentieth of the memory class in bytes;
            // for example, 128 MiB gives 6710886. Older releases leave it unbounded.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new MemoryCacheParams(this.calculateCacheSize(), 256, Math.min(this.activityManager.getMemoryClass() * 1048576, Integer.MAX_VALUE) / 20, Integer.MAX_VALUE, Integer.MAX_VALUE) : new MemoryCacheParams(this.calculateCacheSize(), 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        // Cache size in bytes, derived from the app's memory class.
        private int calculateCacheSize() {
            int maxMemory = Math.min(this.activityManager.getMemoryClass() * 1048576, Integer.MAX_VALUE);
            // The tiers are: under 32 MiB gives 4 MiB, under 64 MiB gives 6 MiB, and anything
            // larger gives a fifth. For example, a memory class of 48 is 50331648 bytes, which
            // yields 6291456.
            return maxMemory < 33554432 ? 4194304 : (maxMemory < 67108864 ? 6291456 : maxMemory / 5);
        }

        public MemoryCacheParamsSupplier(ActivityManager activityManager) {
            this.activityManager = activityManager;
        }
    }
}
