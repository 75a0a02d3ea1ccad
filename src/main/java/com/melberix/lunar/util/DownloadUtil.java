/*
 * Downloads a URL asynchronously into a file and reports progress, success or failure to a
 * listener. download builds an OkHttp client from the shared factory with a custom DNS, enqueues
 * the request, and in the response callback streams the body to disk in 2 KB chunks. When no
 * target path is given, a name is taken from the Content-Disposition header or guessed from the
 * URL and MIME type, and the file goes into the app cache directory with a millisecond timestamp
 * prefix. Listener calls happen on OkHttp's callback thread.
 */
package com.melberix.lunar.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import cn.melberix.cuokhttp.CuOkHttpClientFactory;

import com.melberix.lunar.MainApplication;
import com.prinetia.xzz.http.OkHttpDns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    public static void download(final String url, final String saveFile, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        // A new client is built on every call from the factory's default builder, with OkHttpDns
        // for name resolution.
        CuOkHttpClientFactory.INSTANCE.getDefaultClientBuilder().dns(OkHttpDns.getInstance()).build().newCall(
                request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network-level failures pass only the exception message, which can be
                        // null.
                        listener.onDownloadFailed(
                                e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        // A status outside 200 to 299 is reported as, for example, HTTP 404, and
                        // no file is written.
                        if (!response.isSuccessful()) {
                            response.close();
                            listener.onDownloadFailed("HTTP " + response.code());
                            return;
                        }
                        try {
                            is = response.body().byteStream();
                            // contentLength is -1 when the size is unknown, and the computed
                            // progress is then negative.
                            long total = response.body().contentLength();
                            File file;
                            if (TextUtils.isEmpty(saveFile)) {
                                file = new File(getDownloadFileName(url, response));
                            } else {
                                file = new File(saveFile);
                            }
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                // Progress is the integer percent of bytes written so far: 512 of
                                // 2048 bytes gives (int)(0.25 * 100) = 25; it is sent after every
                                // chunk, so the same value can repeat.
                                int progress = (int) (sum * 1.0f / total * 100);
                                listener.onDownloading(
                                        progress);
                            }
                            fos.flush();
                            listener.onDownloadSuccess(file.getAbsolutePath());
                        } catch (Exception e) {
                            listener.onDownloadFailed(
                                    e.getMessage());
                        } finally {
                            // Each stream is closed in its own try, so a failure closing one still
                            // lets the other close.
                            try {
                                if (is != null)
                                    is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String filePath);

        void onDownloading(int progress);

        void onDownloadFailed(String errorMessage);
    }

    /**
     * Prefers the text after filename= in Content-Disposition, with quotes removed, whitespace
     * trimmed and any directory part dropped: attachment; filename="dir/report.pdf" gives
     * report.pdf. Otherwise the name is guessed from the URL and the body's MIME type, with
     * application/octet-stream as the default.
     */
    public static String getFileName(String url, Response res) {
        Headers headers = res.headers();
        String mineType = "application/octet-stream";
        if (res.body().contentType() != null)
            mineType = res.body().contentType().toString();
        String ret = null;
        String dispositionHeader = headers.get("Content-Disposition");
        if (dispositionHeader != null) {
            if (dispositionHeader.contains("filename=")) {
                String[] strings = dispositionHeader.split("filename=");
                ret = strings[1];
                ret = ret.replace("\"", "");
                ret = ret.trim();
                ret = ret.substring(Math.max(ret.lastIndexOf('/'), ret.lastIndexOf('\\')) + 1);
            }
        }
        if (ret == null) {
            ret = URLUtil.guessFileName(url, null, mineType);
        }
        return ret;
    }

    /**
     * The name gets the current time in milliseconds as a prefix and goes in the cache directory,
     * so at 1000 ms report.pdf becomes 1000report.pdf there; an empty name falls back to the URL's
     * extension alone.
     */
    public static String getDownloadFileName(String url, Response res) {
        String fileName = getFileName(url, res);
        if (!TextUtils.isEmpty(fileName)) {
            return MainApplication.context.getCacheDir() + File.separator + System.currentTimeMillis() + fileName;
        } else {
            return MainApplication.context.getCacheDir() + File.separator + System.currentTimeMillis() + getExtensionFromUrl(url);
        }
    }

    //得到url的后缀名
    public static String getExtensionFromUrl(String url) {
        if (url == null) {
            return "";
        } else {
            try {
                // The query string is dropped first, and a dot counts only if it comes after the
                // last slash: a/file.mp4?x=1 gives .mp4, while a.b/file gives an empty string.
                String ext = url.split("\\?")[0];
                int lastDotPosition = ext.lastIndexOf('.');
                int lastUnderlinePosition = ext.lastIndexOf('/');
                if (lastDotPosition > lastUnderlinePosition) {
                    return ext.substring(lastDotPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
