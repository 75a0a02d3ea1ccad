package com.melberix.cmvideo_cache.preload;

import android.content.Context;

import com.melberix.cmvideo_cache.HttpProxyCacheServer;

import java.io.File;

/**
 * The one video cache of the app, in the cache folder "cm_video_cache".
 */
public final class PreloadVideoCacheManager {

    private static volatile HttpProxyCacheServer sProxy;

    private PreloadVideoCacheManager() {
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        if (sProxy == null) {
            synchronized (PreloadVideoCacheManager.class) {
                if (sProxy == null) {
                    sProxy = new HttpProxyCacheServer(new File(context.getApplicationContext().getCacheDir(), "cm_video_cache"));
                }
            }
        }
        return sProxy;
    }

    /**
     * Deletes all cached video, complete or not.
     */
    public static void clearAllTempCache(Context context) {
        getProxy(context).clearAll();
    }
}
