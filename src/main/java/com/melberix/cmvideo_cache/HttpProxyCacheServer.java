package com.melberix.cmvideo_cache;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The video cache: one file per url under cacheRoot, named by the url's MD5. A url whose file is
 * complete plays from that file; other urls play from the network. download() fills the cache
 * (through a ".download" file, renamed when complete).
 */
public class HttpProxyCacheServer {

    private static final String TEMP_POSTFIX = ".download";
    private final File cacheRoot;

    public HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    public File getCacheRoot() {
        return cacheRoot;
    }

    /**
     * The url to play: the cached file when the whole video is cached, else the url itself.
     */
    public String getProxyUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        File file = getCacheFile(url);
        if (file.exists() && file.length() > 0) {
            CmVideoLogger.debug("play from cache: " + url);
            return Uri.fromFile(file).toString();
        }
        return url;
    }

    public boolean isCached(String url) {
        File file = getCacheFile(url);
        return file.exists() && file.length() > 0;
    }

    /**
     * Where the complete cache of url is (or will be) kept.
     */
    public File getCacheFile(String url) {
        return new File(cacheRoot, fileName(url));
    }

    /**
     * Downloads url into the cache unless it is there already.
     *
     * @return true when the complete video is in the cache afterwards
     */
    public boolean download(String url, CacheListener listener) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) return false;
        File target = getCacheFile(url);
        if (target.exists() && target.length() > 0) return true;
        if (!cacheRoot.exists() && !cacheRoot.mkdirs()) return false;
        File temp = new File(cacheRoot, target.getName() + TEMP_POSTFIX);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(15_000);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() / 100 != 2) {
                CmVideoLogger.warn("preload http " + connection.getResponseCode() + ": " + url);
                return false;
            }
            long total = connection.getContentLengthLong();
            long read = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    int percent = total > 0 ? (int) (read * 100 / total) : 0;
                    if (listener != null && percent != lastPercent) {
                        lastPercent = percent;
                        listener.onCacheAvailable(temp, url, percent);
                    }
                }
            }
            if (total > 0 && read != total) {
                temp.delete();
                return false;
            }
            if (!temp.renameTo(target)) return false;
            if (listener != null) listener.onCacheAvailable(target, url, 100);
            CmVideoLogger.info("cached " + url);
            return true;
        } catch (IOException e) {
            CmVideoLogger.error("preload failed: " + url + " " + e);
            temp.delete();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Deletes every cached and partly downloaded file.
     */
    public void clearAll() {
        File[] files = cacheRoot.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile()) file.delete();
        }
    }

    private static String fileName(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        String extension = "";
        if (path != null && path.lastIndexOf('.') >= 0) {
            extension = path.substring(path.lastIndexOf('.')).toLowerCase(Locale.ROOT);
            if (extension.length() > 6) extension = "";
        }
        return md5(url) + extension;
    }

    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(value.hashCode());
        }
    }
}
