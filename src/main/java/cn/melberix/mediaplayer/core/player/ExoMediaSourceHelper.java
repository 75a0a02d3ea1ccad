/*
 * Turns a url and optional request headers into an ExoPlayer MediaSource. Requests go out over
 * HTTP with this app's user agent and the given headers, wrapped so that local schemes also
 * resolve, and http(s) urls can go through a disk cache. The helper is a process-wide singleton
 * holding the application context and a lazily built SimpleCache. Every cached source shares that
 * one SimpleCache, because a cache directory may be opened by only one SimpleCache at a time.
 */
package cn.melberix.mediaplayer.core.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.Map;

/**
 * Builds ExoPlayer media sources for a url, over one shared disk cache (also filled by the HLS
 * preloader).
 */
public final class ExoMediaSourceHelper {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile ExoMediaSourceHelper sInstance;
    /**
     * 512 × 1024 × 1024 = 536,870,912 bytes; past this the least recently used entries are
     * evicted.
     */
    private static final long MAX_CACHE_BYTES = 512L * 1024 * 1024;

    private final Context mAppContext;
    private final String mUserAgent;
    private Cache mCache;

    private ExoMediaSourceHelper(Context context) {
        mAppContext = context.getApplicationContext();
        mUserAgent = Util.getUserAgent(mAppContext, "melberix");
    }

    /**
     * Only the first call's context is used; contexts passed later are ignored.
     */
    public static ExoMediaSourceHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ExoMediaSourceHelper.class) {
                if (sInstance == null) sInstance = new ExoMediaSourceHelper(context);
            }
        }
        return sInstance;
    }

    /**
     * Synchronized so two threads cannot both build a SimpleCache on the same directory, which
     * SimpleCache rejects.
     */
    public synchronized Cache getCache() {
        if (mCache == null) {
            File dir = new File(mAppContext.getCacheDir(), "exo-video-cache");
            mCache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES),
                    new StandaloneDatabaseProvider(mAppContext));
        }
        return mCache;
    }

    public MediaSource getMediaSource(String uri, Map<String, String> headers, boolean isCache) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(mUserAgent)
                .setAllowCrossProtocolRedirects(true);
        if (headers != null && !headers.isEmpty()) {
            // The headers are sent on every request made through this factory.
            http.setDefaultRequestProperties(headers);
        }
        // DefaultDataSource serves file, asset and content uris itself and passes http(s) uris to
        // the HTTP factory.
        DataSource.Factory upstream = new DefaultDataSource.Factory(mAppContext, http);
        Uri contentUri = Uri.parse(uri);
        // Both "http" and "https" start with "http". A bare path such as "/sdcard/a.mp4" has no
        // scheme, so it counts as not remote and skips the cache.
        boolean remote = !TextUtils.isEmpty(contentUri.getScheme()) && contentUri.getScheme().startsWith("http");
        DataSource.Factory factory = upstream;
        if (isCache && remote) {
            factory = new CacheDataSource.Factory()
                    .setCache(getCache())
                    .setUpstreamDataSourceFactory(upstream)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        // DefaultMediaSourceFactory chooses the source type from the uri, and every request goes
        // through the chosen data source factory.
        return new DefaultMediaSourceFactory(factory).createMediaSource(MediaItem.fromUri(contentUri));
    }
}
