/*
 * Answers codec questions from MediaCodecList. One call looks up matching encoders on a new thread
 * and posts the result to the main thread; the other checks for an AVC encoder at once.
 */
package com.melberix.lunar.sdk.screenrecorder

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Handler
import android.os.Looper
import android.os.Build

object SrUtils {
    interface Callback {
        fun onResult(codecInfoList: Array<MediaCodecInfo>?)
    }

    /** The encoders of a MIME type (hardware ones first), looked up off the main thread. */
    @JvmStatic
    fun findEncodersByTypeAsync(mimeType: String, callback: Callback) {
        // Made before the thread starts, so onResult runs on the main thread.
        val main = Handler(Looper.getMainLooper())
        Thread {
            val found = runCatching {
                MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
                    .filter { info -> info.isEncoder && info.supportedTypes.any { it.equals(mimeType, true) } }
                    .sortedBy { if (Build.VERSION.SDK_INT >= 29 && it.isHardwareAccelerated) 0 else 1 }
                    .toTypedArray()
            }.getOrNull()
            // An empty list and a failed lookup both reach the callback as null.
            main.post { callback.onResult(found?.takeIf { it.isNotEmpty() }) }
        }.start()
    }

    /** Recording the screen needs an AVC encoder. */
    @JvmStatic
    fun isSupportScreenRecord(context: Context?): Boolean {
        if (context == null) return false
        return runCatching {
            MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { info ->
                info.isEncoder && info.supportedTypes.any { it.equals("video/avc", true) }
            }
        }.getOrDefault(false)
    }
}
