/*
 * Measures, formats and clears the on-disk cache kept under PackageHelper's root path.
 * getAppCourseCacheSize walks that folder recursively with getFolderSize and renders the byte
 * total through getFormatSize. clearAppCacheData deletes the same folder in a task handed to
 * ThreadPoolUtil, then empties the resource and course tables, and reports progress through
 * OnClearCacheListener.
 */
package com.melberix.lunar.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.melberix.lunar.download.FileUtil;
import com.melberix.lunar.download.PackageHelper;
import com.melberix.lunar.download.resourcedb.ResourceDatabase;
import com.melberix.lunar.download.resourcedb.course.CourseDaoHelper;
import com.prinetia.xzz.utils.ThreadPoolUtil;

import java.io.File;
import java.math.BigDecimal;

/**
 * 获取应用缓存后的大小信息
 **/
public class FileCacheUtils {
    /**
     * Matches the text getFormatSize returns for a zero byte count.
     */
    public static String EMPTY_SIZE = "0.0MB";
    /**
     * Set to true on every call to clearAppCacheData, before any deletion starts, and never reset
     * in this class.
     */
    public static boolean hasRemoveCache;

    /**
     * Sums file lengths depth-first, recursing into each subdirectory; a missing, unreadable or
     * empty folder contributes 0 because listFiles then returns null or an empty array.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList == null || fileList.length == 0) {
                return 0;
            }
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            // An error while walking ends the loop, and the total gathered so far is returned.
            e.printStackTrace();

        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size 字节数
     */
    public static String getFormatSize(double size) {
        // Handled directly, but any size under 0.05 MB, about 52,429 bytes, also rounds to "0.0MB"
        // in the branch below.
        if (size == 0) {
            return "0.0MB";
        }
        double megaByte = size / 1024 / 1024;
        double gigaByte = megaByte / 1024;
        // Units step by 1024; e.g. 1,572,864 bytes is 1.5 MB and about 0.0015 GB, so this branch
        // returns "1.5MB".
        if (gigaByte < 1) {
            // Going through Double.toString makes HALF_UP round the printed decimal, so 1.25 MB
            // becomes "1.3MB".
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            return result1.setScale(1, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraByte = gigaByte / 1024;
        // e.g. 3,221,225,472 bytes is 3072 MB, or 3.0 GB, giving "3.0GB".
        if (teraByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
            return result2.setScale(1, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result3 = new BigDecimal(teraByte);
        return result3.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }


    /**
     * Returns the formatted size of the root folder, or an empty string if anything in the try
     * block throws.
     */
    public static String getAppCourseCacheSize() {
        try {
            File packageFiles = new File(PackageHelper.getRootPath());
            double externalFilesSize = getFolderSize(packageFiles);
            Log.d("FileCacheUtils", ": externalFilesSize: " + getFormatSize(externalFilesSize) + " | " + packageFiles.getAbsolutePath());
            return getFormatSize(externalFilesSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * onClearStart runs synchronously on the caller's thread, while the deletion and the table
     * cleanup run in the task passed to ThreadPoolUtil.post.
     */
    public static void clearAppCacheData(Context content, OnClearCacheListener onClearCacheListener) {
        hasRemoveCache = true;
        if (onClearCacheListener != null) {
            onClearCacheListener.onClearStart();
        }

        ThreadPoolUtil.post(() -> {
            // A failed delete returns here, with or without a listener, and the table cleanup
            // below is skipped.
            if (!FileUtil.deleteDirectory(PackageHelper.getRootPath())) {
                if (onClearCacheListener != null) {
                    // Callbacks move to the UI thread only when the context is an Activity; any
                    // other context gets them on the thread running the task.
                    if (content instanceof Activity) {
                        ((Activity) content).runOnUiThread(onClearCacheListener::onClearFailed);
                    } else {
                        onClearCacheListener.onClearFailed();
                    }
                }
                return;
            }

            //删除相关表数据
            ResourceDatabase.getInstance().resourcesDao().deleteAll();
            // Reached only after the directory delete succeeded, so the tables are cleared after
            // the files under the root path are gone.
            CourseDaoHelper.INSTANCE.deleteAll();

            if (onClearCacheListener != null) {
                if (content instanceof Activity) {
                    ((Activity) content).runOnUiThread(onClearCacheListener::onClearFinish);
                } else {
                    onClearCacheListener.onClearFinish();
                }
            }
        });
    }

    /**
     * Callback sequence for clearAppCacheData: onClearStart first, then at most one of
     * onClearFinish or onClearFailed, depending on whether the delete and the table cleanup
     * complete.
     */
    public interface OnClearCacheListener {

        void onClearStart();

        void onClearFinish();

        void onClearFailed();
    }

}
