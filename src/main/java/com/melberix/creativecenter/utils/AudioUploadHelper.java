/*
 * Lists MP3 and AAC files from the external audio media store and copies a chosen one into an app
 * directory. queryAllAudio runs the content query on the io scheduler, turns the rows into
 * MaterialUploadBean entries through doQueryAudios and delivers the list on the main thread.
 * moveFileToPath likewise runs copyContentToFile off the main thread and reports success as a
 * boolean. The destination path is built from the bean's uuid and extName, and the source is the
 * bean's audioUri as produced by doQueryAudios.
 */
package com.melberix.creativecenter.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melberix.creativecenter.bean.MaterialUploadBean;
import com.melberix.lunar.hook.PrivacyProxyResolver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AudioUploadHelper {

    /**
     * Receives the scanned list on the main thread; it is not called when the query produces a
     * null cursor.
     */
    public interface AudioScanListener {
        void onAudioScan(List<MaterialUploadBean> audios);
    }

    /**
     * Receives true only when the whole stream was copied, and false for a null stream, an
     * IOException or any other error in the chain.
     */
    public interface AudioMoveListener {
        void onAudioMove(boolean success);
    }

    /**
     * 将选中音频拷贝到应用目录
     *
     * @param materialUploadBean 音频
     * @param filePath           目录
     * @param context            context
     * @param listener           listener
     */
    @SuppressLint("CheckResult")
    public static void moveFileToPath(MaterialUploadBean materialUploadBean, String filePath, Context context, final AudioMoveListener listener) {
        // The copy runs on the io scheduler and the result reaches the listener on the main
        // thread. An IOException or any other error reports false to the listener.
        Observable.create((ObservableEmitter<Boolean> e) ->
                e.onNext(copyContentToFile(materialUploadBean, filePath, context))
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        large -> {
                            if (listener != null) {
                                listener.onAudioMove(large);
                            }
                        },
                        throwable -> {
                            // Errors are mapped to false, so the caller still gets one answer for
                            // each move.
                            if (listener != null) {
                                listener.onAudioMove(false);
                            }
                        });
    }

    /**
     * 将选中的音频拷贝到应有目录
     *
     * @param materialUploadBean audio
     * @param filePath           目录
     * @param context            context
     * @return 是否成功
     */
    public static boolean copyContentToFile(MaterialUploadBean materialUploadBean, String filePath, Context context) {
        try {
            // openInputStream can return null; that case falls through to the final return false
            // without creating a file.
            InputStream is = context.getContentResolver().openInputStream(materialUploadBean.audioUri);
            if (is != null) {
                // For example, filePath "/data/x", uuid "abc" and extName "mp3" give
                // "/data/x/record/abc.mp3".
                String path = filePath + "/record/" + materialUploadBean.uuid + "." + materialUploadBean.extName;
                File file = new File(path);
                // Creates the record directory on first use. The mkdirs result is not checked, so
                // a failure surfaces as a FileNotFoundException from the FileOutputStream and
                // returns false.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // try-with-resources closes both streams even when a read or write throws; an
                // existing file at the path is overwritten.
                try (InputStream input = is;
                     FileOutputStream fs = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    while ((len = input.read(buffer)) != -1) {
                        fs.write(buffer, 0, len);
                    }
                }

                return true;
            }
        } catch (IOException e) {
            // A file that was partly written before the failure stays on disk.
            return false;
        }

        return false;
    }

    /**
     * 获取sdcard下所有音频
     *
     * @param context  context
     * @param listener 扫描结果
     */
    @SuppressLint("CheckResult")
    public static void queryAllAudio(Context context, final AudioScanListener listener) {
        // The cursor is closed inside doQueryAudios, not here.
        Observable.create((ObservableEmitter<List<MaterialUploadBean>> e) -> {
            Cursor cursor = queryAllAudio(context.getContentResolver());
            if (cursor != null) {
                e.onNext(doQueryAudios(cursor));
            } else {
                // A null cursor becomes an error, which the empty error handler below swallows, so
                // the listener is never called in that case.
                e.onError(new IllegalArgumentException("cursor is null"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        large -> {
                            if (listener != null) {
                                listener.onAudioScan(large);
                            }
                        },
                        throwable -> {
                        });
    }

    /**
     * 获取所有音频
     *
     * @param contentResolver contentResolver
     * @return cursor
     */
    public static Cursor queryAllAudio(ContentResolver contentResolver) {
        // Queries display name, date added, id, size and MIME type for all external audio, newest
        // first, through PrivacyProxyResolver.Proxy. No selection is passed, so all filtering
        // happens in doQueryAudios.
        return PrivacyProxyResolver.Proxy.query(
                contentResolver,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DATE_ADDED,
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.MIME_TYPE
                },
                null,
                null,
                MediaStore.Audio.Media.DATE_ADDED + " DESC"
        );
    }

    /**
     * 将扫描到的音频以bean的形式返回
     *
     * @param cursor 扫描到的音频
     * @return 返回的list
     */
    public static List<MaterialUploadBean> doQueryAudios(Cursor cursor) {
        // Reads from the cursor's current position to the end and then closes it, so the caller
        // cannot reuse the cursor afterwards.
        List<MaterialUploadBean> audios = new ArrayList<>();
        while (cursor.moveToNext()) {
            try {
                long id = cursor.getLong(
                        cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                );
                long size = cursor.getLong(
                        cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                );
                String mime = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)
                );
                String displayName = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                );
                // A null or empty display name becomes "", so the endsWith checks below cannot
                // throw.
                if (TextUtils.isEmpty(displayName)) {
                    displayName = "";
                }
                // Builds the row's content URI from its id, e.g. id 42 appended to
                // EXTERNAL_CONTENT_URI; copyContentToFile later opens the stream from it.
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id
                );
                // An MP3 entry needs the audio/mpeg MIME type, a name ending in "mp3" and a
                // positive size.
                if ("audio/mpeg".equals(mime) && displayName.endsWith("mp3") && size > 0) {
                    audios.add(new MaterialUploadBean(displayName, "mp3", contentUri, size));
                }
                // An AAC entry needs only one of the MIME type or the suffix. For example,
                // "song.aac" reported as audio/mpeg fails the MP3 test but is added here as "aac";
                // a zero-size row is skipped.
                if (("audio/aac".equals(mime) || displayName.endsWith("aac")) && size > 0) {
                    audios.add(new MaterialUploadBean(displayName, "aac", contentUri, size));
                }
            } catch (IllegalArgumentException e) {
                // skip rows with missing columns
            }
        }
        cursor.close();
        return audios;
    }

}
