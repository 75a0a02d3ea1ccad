/*
 * Downloads a URL to a local file on OkHttp's background threads, through one shared instance
 * whose client has 10-second connect, read and write timeouts. downloadFile forwards to download,
 * which enqueues a GET and, on a successful response, copies the body to disk in 2048-byte chunks.
 * A nonzero minDownloadFileSize switches to a size-limited mode: the data goes to a ".download"
 * file, reading stops once more than that many bytes have arrived, and the file takes the plain
 * path only when the whole body came in under the limit.
 */
package com.melberix.interact_video.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    public volatile static DownloadUtil instance;
    public OkHttpClient okHttpClient = null;

    /**
     * A client passed in is used as is; null builds a new client with 10 000 ms timeouts.
     */
    public DownloadUtil(OkHttpClient okHttpClient) {
        if (okHttpClient!=null) {
            this.okHttpClient = okHttpClient;
        } else {
            this.okHttpClient = new OkHttpClient.Builder().connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    /**
     * Double-checked locking on the volatile field creates the instance once, always with the
     * default client.
     */
    public static DownloadUtil get() {
        if (instance == null) {
            synchronized (DownloadUtil.class) {
                if (instance == null) {
                    instance = new DownloadUtil(null);
                }
            }
        }
        return instance;
    }

    /**
     * @param url      下载连接
     * @param localFilePath 储存下载文件的路径
     * @param listener 下载监听
     */
    public void downloadFile(String url, String localFilePath, long minDownloadFileSize, final OnDownloadListener listener) {
        download(url, localFilePath, minDownloadFileSize, listener);
    }

    public final void download( final String url, final String localFilePath, final long minDownloadFileSize, final OnDownloadListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                // 储存下载文件的路径
                String savePath = localFilePath;
                // With minDownloadFileSize 0 the body goes straight to localFilePath; otherwise it
                // goes to localFilePath plus ".download".
                File file = new File(savePath+(minDownloadFileSize!=0?".download":""));

                // A non-2xx response is closed before any output stream is opened, so nothing is
                // written.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }

                try {
                    is = response.body().byteStream();
                    response.body().contentLength();
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                            // The limit is checked only after a whole chunk is written; with a
                            // limit of 1000, a full first read brings sum to 2048 and stops the
                            // copy, so the file can hold more bytes than the limit.
                            if (minDownloadFileSize != 0) {
                                if (sum > minDownloadFileSize) {
                                    break;
                                }
                            }
                        }
                        // A 600-byte body with limit 1000 ends below the limit and is renamed to
                        // localFilePath; a body of exactly 1000 bytes keeps the ".download" name.
                        if (minDownloadFileSize != 0) {
                            if (sum < minDownloadFileSize) {
                                file.renameTo(new File(localFilePath));
                            }
                        }
                        fos.flush();
                }
                catch (Exception e) {
                    // Any failure while reading or writing deletes the file at the path it was
                    // opened under.
                    file.delete();
                } finally {
                    // Each stream is closed in its own try, so a failure closing one does not skip
                    // the other, and close errors are dropped.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }

            }
        });
    }

    public interface OnDownloadListener {
    }
}
