/*
 * Holds app-wide image state: init stores the application context, creates the "image" cache
 * subdirectory and sets up a five-thread pool and a task counter, all of which stay null until
 * init runs.
 */
package com.melberix.lunar.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.text.TextUtils

import com.melberix.lunar.download.FileUtil

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("StaticFieldLeak")
object ImageHelper {
    var taskPool: ExecutorService? = null
    var context: Context? = null
    var taskCount: AtomicInteger? = null

    @JvmStatic
    fun init(ctx: Context) {
        // The application context is stored, not the caller's, so this static field does not hold
        // an Activity.
        context = ctx.applicationContext
        FileUtil.createDir(getDiskCacheDir(ctx, "image")?.absolutePath)
        taskPool = Executors.newFixedThreadPool(5)
        taskCount = AtomicInteger(0)
    }

    /**
     * Picks the internal cache dir when external storage is removable and not mounted, or when
     * there is no external cache dir; returns null only when that path is empty, and a null subDir
     * yields a folder named "null".
     */
    fun getDiskCacheDir(context: Context?, subDir: String?): File? {
        // 外部存储不可用或没有外部缓存目录时使用内部缓存目录
        val cachePath =
            if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState() && Environment.isExternalStorageRemovable() || context?.externalCacheDir == null) {
                context?.cacheDir?.path
            } else {
                context.externalCacheDir?.path
            }
        return if (!TextUtils.isEmpty(cachePath)) File(cachePath + File.separator + subDir) else null
    }

}
