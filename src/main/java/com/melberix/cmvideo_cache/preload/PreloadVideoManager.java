package com.melberix.cmvideo_cache.preload;

import android.content.Context;
import android.text.TextUtils;

import com.melberix.cmvideo_cache.CmVideoLogger;
import com.melberix.cmvideo_cache.HttpProxyCacheServer;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads videos into the cache ahead of playback, one at a time, higher priority first (then in
 * the order added); a url already cached or queued is not added again.
 */
public final class PreloadVideoManager {

    private static volatile PreloadVideoManager sInstance;

    private final HttpProxyCacheServer mProxy;
    private final Set<String> mPending = ConcurrentHashMap.newKeySet();
    private final AtomicLong mSequence = new AtomicLong();
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>(), r -> {
        Thread thread = new Thread(r, "cm-video-preload");
        thread.setDaemon(true);
        return thread;
    });

    private PreloadVideoManager(Context context) {
        mProxy = PreloadVideoCacheManager.getProxy(context);
    }

    public static PreloadVideoManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PreloadVideoManager.class) {
                if (sInstance == null) sInstance = new PreloadVideoManager(context);
            }
        }
        return sInstance;
    }

    public void addPreloadTask(String url) {
        addPreloadTask(url, 0);
    }

    /**
     * @param priority larger runs first
     */
    public void addPreloadTask(String url, int priority) {
        if (TextUtils.isEmpty(url) || mProxy.isCached(url) || !mPending.add(url)) return;
        CmVideoLogger.debug("preload queued: " + url);
        mExecutor.execute(new Task(url, priority, mSequence.incrementAndGet()));
    }

    /**
     * The url to play url by: its cached file when preloaded, else url.
     */
    public String getPlayUrl(String url) {
        return mProxy.getProxyUrl(url);
    }

    private final class Task implements Runnable, Comparable<Task> {
        final String url;
        final int priority;
        final long sequence;

        Task(String url, int priority, long sequence) {
            this.url = url;
            this.priority = priority;
            this.sequence = sequence;
        }

        @Override
        public void run() {
            try {
                mProxy.download(url, null);
            } finally {
                mPending.remove(url);
            }
        }

        @Override
        public int compareTo(Task other) {
            if (priority != other.priority) return Integer.compare(other.priority, priority);
            return Long.compare(sequence, other.sequence);
        }
    }
}
