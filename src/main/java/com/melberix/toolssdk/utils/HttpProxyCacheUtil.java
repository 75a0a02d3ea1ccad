/*
 * Keeps one process-wide audio caching proxy and the application context it was built with. init
 * builds the proxy only while none exists. destroy shuts the proxy down and clears the field, so a
 * later init builds a new one. removeAudioCacheFiles deletes the same cache directory that the
 * proxy was given.
 */
package com.melberix.toolssdk.utils;

import android.content.Context;

import com.melberix.toolssdk.audiocache.HttpProxyCacheServer;

import java.io.File;

/**
 * 音频的缓存代理类
 */
public class HttpProxyCacheUtil {

    /**
     * 音频代理
     */
    public static HttpProxyCacheServer audioProxy;

    public static Context applicationContext;

    /**
     * 对代理对象初始化
     */
    public static void init(Context context) {
        // A null context, or a proxy that already exists, makes this call do nothing. Only the
        // application context is kept, not the context passed in.
        if (audioProxy == null && context != null) {
            applicationContext = context.getApplicationContext();
            initAudioProxy();
        }
    }

    //音频代理初始化
    public static void initAudioProxy() {
        // If this is called directly, applicationContext must already be set, or getCacheDir is
        // called on null.
        File file = new File(applicationContext.getCacheDir().getPath() + "/tools_sdk/audio_cache/");
        if (!file.exists()) {
            file.mkdirs();
        }
        audioProxy = new HttpProxyCacheServer.Builder(applicationContext)
                .cacheDirectory(file)
                .build();
    }

    public static void destroy() {
        if (audioProxy != null) {
            // The listener is cleared after shutdown, and the field is set to null even if it was
            // already null, so init can run again.
            audioProxy.shutdown();
            audioProxy.setListener(null);
        }
        audioProxy = null;
    }

    public static void removeAudioCacheFiles(Context context) {
        if (context != null) {
            String cacheRootPath = context.getCacheDir().getPath() + "/tools_sdk/audio_cache/";
            deleteFile(new File(cacheRootPath));
        }
    }

    /**
     * Works depth-first. A directory's children are deleted before the directory itself, because a
     * directory that still has entries cannot be removed. A path that does not exist is ignored.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File c : files) {
                        deleteFile(c);
                    }
                }
            }
            file.delete();
        }
    }
}
