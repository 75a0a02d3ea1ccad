/*
 * Reads videos through MediaMetadataRetriever to grab a cover frame, read the duration and screen
 * album picks against size and length limits. It also builds a frame-snapshot URL for Qiniu-hosted
 * videos. Each retriever-based method creates its own retriever and releases it in finally.
 * Exceptions are printed, not rethrown, so callers get null or zeroed values. The async cover
 * saver grabs the frame on the IO pool, writes a JPEG into the app cache and passes the path, or
 * null, to the callback.
 */
package cn.melberix.cv.imview.helper

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns

import androidx.core.net.toUri

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.R

import com.melberix.lunar.hook.PrivacyProxyResolver
import com.melberix.utils.util.CuBitmapUtils
import com.melberix.utils.util.CuThreadUtils

import java.io.File

object VideoHelper {

    /**
     * Result of a passed album check: the size in bytes and the duration in whole seconds,
     * truncated from milliseconds.
     */
    data class CheckVideoSizeAndDurationResult(val fileBytes: Long, val durationSec: Int)

    /**
     * Limits used by checkVideoSizeAndTime: 100 MB is compared as 100 * 1024 * 1024 = 104,857,600
     * bytes, and 1 minute as 60 seconds.
     */
    val ALBUM_VIDEO_MAX_FILE_SIZE_MB = 100
    val ALBUM_VIDEO_MAX_DURATION_MINUTE = 1

    /**
     * 获取视频截图
     * @param context
     * @param videoPath 视频地址
     * @param timeSec 视频就过时间 秒
     */
    fun getVideoCover(context: Context, videoPath: String, timeSec: Long = 0): Bitmap? {
        val retriever = MediaMetadataRetriever()
        try {
            val video = videoPath.toUri()
            retriever.setDataSource(context, video)
            // getFrameAtTime takes microseconds, so seconds are scaled by one million; for
            // example, 3 s becomes 3,000,000 µs.
            return retriever.getFrameAtTime(timeSec * 1000 * 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return null
    }

    fun checkVideoSizeAndTime(context: Context, videoPath: String): CheckVideoSizeAndDurationResult? {
        var fileBytes: Long = 0
        var durationSec: Int = 0
        val retriever = MediaMetadataRetriever()
        try {
            // From API 29 the path is parsed as a URI and sized through getFileSizeFromUri; below
            // that it is opened and measured as a plain file path.
            if (Build.VERSION.SDK_INT >= 29) {
                val video = videoPath.toUri()
                retriever.setDataSource(context, video)
                fileBytes = getFileSizeFromUri(context, videoPath.toUri())
            } else {
                retriever.setDataSource(videoPath)
                val file = File(videoPath)
                fileBytes = file.length()
            }
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Duration metadata is in milliseconds and integer division truncates, so 60,999 ms
            // counts as 60 s and passes, while 61,000 ms gives 61 s and is rejected; missing or
            // non-numeric metadata gives 0.
            durationSec = (duration?.toIntOrNull() ?: 0) / 1000

            if (fileBytes > (ALBUM_VIDEO_MAX_FILE_SIZE_MB) * 1024 * 1024) {
                CvIMManager.showIMInnerToast(String.format(context.getString(R.string.im_album_video_filesize_tips_mb),
                    ALBUM_VIDEO_MAX_FILE_SIZE_MB))
                // A failed limit shows a toast formatted with the limit value, and null signals
                // rejection.
                return null
            }
            if (durationSec > ALBUM_VIDEO_MAX_DURATION_MINUTE * 60) {
                CvIMManager.showIMInnerToast(String.format(context.getString(
                    R.string.im_album_video_duration_tips_minute), ALBUM_VIDEO_MAX_DURATION_MINUTE))
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        // An exception also ends here, returning whatever size and duration were read before it (0
        // if none) rather than null.
        return CheckVideoSizeAndDurationResult(fileBytes, durationSec)
    }

    fun getVideoDurationSec(context: Context, videoPath: String): Int? {
        val retriever = MediaMetadataRetriever()
        try {
            val video = videoPath.toUri()
            retriever.setDataSource(context, video)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Missing duration metadata gives 0; null is returned only when reading the source
            // throws.
            return (duration?.toIntOrNull() ?: 0) / 1000
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return null
    }

    /**
     * 获取视频封面并异步保存至文件
     * @param context
     * @param videoPath 视频地址
     * @param timeSec 视频就过时间 秒
     * @param function 完成后回调方法，可能为null
     */
    fun getVideoCoverAndSaveAsync(context: Context, videoPath: String, timeSec: Long = 0, function: ((String?) -> Unit)? = null) {

        val applicationContext = context?.applicationContext ?: return

        CuThreadUtils.getIoPool().execute {
            // This block runs on the IO pool, so the callback is also invoked on that pool thread,
            // not the caller's.
            val bitmap = getVideoCover(applicationContext, videoPath, timeSec)
            if (bitmap != null) {
                // System.nanoTime makes the name unique within the cache directory; the JPEG is
                // saved at quality 60.
                val photoPath = applicationContext.cacheDir.toString() + "/im_camera_" + System.nanoTime() + ".jpeg"
                if (CuBitmapUtils.save(bitmap, photoPath, Bitmap.CompressFormat.JPEG, 60, true)) {
                    function?.invoke(photoPath)
                } else {
                    function?.invoke(null)
                }
            } else {
                function?.invoke(null)
            }
        }
    }

    /**
     * 七牛获取视频帧的接口
     * @param videoUrl 七牛云存储上的文件完整 URL。
     * @param offset 截取的时间点
     * @return 视频帧截图链接
     */
    fun getQiniuVideoCover(videoUrl: String, offset: Int = 0): String {
        // Appends the frame-grab query to the URL; for example, offset 5 gives
        // "<url>?vframe/jpg/offset/5".
        return "$videoUrl?vframe/jpg/offset/$offset"
    }

    private fun getFileSizeFromUri(context: Context, uri: Uri): Long {
        var fileSize: Long = 0 // 初始化文件大小为 0
        // 通道类型
        val scheme = uri.scheme
        // A content: URI is sized from the SIZE column of the first row returned by the query. The
        // size stays 0 when there is no row, the value is null, or the query throws.
        if (ContentResolver.SCHEME_CONTENT == scheme) {
            // content:/// scheme 的一般处理方式
            var cursor: Cursor? = null
            try {
                cursor = PrivacyProxyResolver.Proxy.query(context.contentResolver, uri, null, null, null, null)
                if (cursor!= null && cursor.moveToFirst()) {
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (!cursor.isNull(sizeIndex)) {
                        fileSize = cursor.getLong(sizeIndex)
                    }
                }
            } catch (e: Exception) {
                // 处理异常
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        } else {
            // 假设 file:/// scheme
            // file:/// 的处理方式
            val filePath = uri.path
            // Any other scheme is treated as a file path; a null path becomes an empty path whose
            // length is 0.
            val file = File(filePath ?: "")
            fileSize = file.length()
        }
        return fileSize
    }
}
