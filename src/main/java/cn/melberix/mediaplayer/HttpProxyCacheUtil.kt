package cn.melberix.mediaplayer

import android.content.Context
import com.melberix.utils.util.CuUtils
import java.io.File

/**
 * Where downloaded media for playback is kept: one folder for videos, one for audio, under the
 * app's cache.
 */
object HttpProxyCacheUtil {

    @JvmStatic
    fun getCacheVideoPath(context: Context?): String {
        return cacheRoot(context) + File.separator + "video_cache"
    }

    @JvmStatic
    fun getCacheAudioPath(context: Context?): String {
        return cacheRoot(context) + File.separator + "audio_cache"
    }

    private fun cacheRoot(context: Context?): String {
        return (context ?: CuUtils.getApp()).cacheDir.absolutePath + File.separator + "cm_media"
    }
}
