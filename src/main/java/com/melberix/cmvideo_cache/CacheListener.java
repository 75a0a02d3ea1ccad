package com.melberix.cmvideo_cache;

import java.io.File;

/**
 *  缓存监听器
 *
 */
public interface CacheListener {

    /**
     * Called when cache for {@link File} is available.
     *
     * @param cacheFile        cache ready for this {@link File}.
     * @param url              url used as source for cache file.
     * @param percentsAvailable percents available cache for {@code cacheFile}.
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
