/*
 * Plays a feedback sound for a correct or wrong answer on the helper's current node and reports
 * completion through callback. It prefers a cached local file and otherwise uses a URL built by
 * the helper. The shared isPalyingAudio flag makes a call return early while it is set, and it is
 * cleared on finish, error, an empty path or onDestroy.
 */
package com.melberix.interact_video.utils

import android.content.Context
import android.text.TextUtils
import cn.melberix.mediaplayer.HttpProxyCacheUtil
import com.melberix.interact_video.interact.InteractVideoViewHelper
import java.io.File

/**
 * description : 播放音频
 */
object AudioPlayerUtils {
    /**
     * 播放音频
     */
    @JvmField
    var isPalyingAudio = false


    /**
     *  播放正确音频 correctSoundFilename 或错误音频 wrongSoundFilename，
     *  本地缓存存在时播放缓存文件，否则播放网络地址；播放结束或出错后回调 callback。
     */
    fun playStateSound(
        mContext: Context,
        isCorrect: Boolean,
        helper: InteractVideoViewHelper?,
        callback: () -> Unit?
    ) {
        // A call made while the flag is set returns at once without running callback, so the
        // caller gets no completion notice for that attempt.
        if (isPalyingAudio) return
        val baseCacheAudioPath = HttpProxyCacheUtil.getCacheAudioPath(mContext)
        val audioPath =
            if (isCorrect) {
                isPalyingAudio = true
                if (!TextUtils.isEmpty(helper?.currentNodeInfo?.timeNode?.interact?.correctSoundFilename)) {
                    // The cache path is the base cache directory, a separator and the file name;
                    // if no file exists there, the helper turns the name into a URL.
                    if (FileUtils.isFileExist(baseCacheAudioPath + File.separator + helper?.currentNodeInfo?.timeNode?.interact?.correctSoundFilename)
                    ) {
                        baseCacheAudioPath + File.separator + helper?.currentNodeInfo?.timeNode?.interact?.correctSoundFilename
                    } else {
                        helper?.getAudioUrlByFileName(
                            helper.currentNodeInfo?.timeNode?.interact?.correctSoundFilename
                        )
                    }
                } else {
                    ""
                }
            } else {
                if (!TextUtils.isEmpty(helper?.currentNodeInfo?.timeNode?.interact?.wrongSoundFilename)) {
                    if (FileUtils.isFileExist(baseCacheAudioPath + File.separator + helper?.currentNodeInfo?.timeNode?.interact?.wrongSoundFilename)
                    ) {
                        baseCacheAudioPath + File.separator + helper?.currentNodeInfo?.timeNode?.interact?.wrongSoundFilename
                    } else {
                        helper?.getAudioUrlByFileName(
                            helper.currentNodeInfo?.timeNode?.interact?.wrongSoundFilename
                        )
                    }
                } else {
                    ""
                }
            }
        // A blank filename yields an empty path, a null helper yields an empty path, and the
        // helper may return a null URL; each of these skips playback and calls back at once.
        if (TextUtils.isEmpty(audioPath)) {
            callback()
            isPalyingAudio = false
        } else {
            MediaManager.get().playSound(mContext, audioPath, object : MediaManager.OnSoundListener {
                override fun onFinish() {
                    isPalyingAudio = false
                    callback()
                }

                override fun onError(errorDesc: String?) {
                    isPalyingAudio = false
                    callback()
                }
            })
        }

    }

    /**
     * Only resets the flag so that a later playStateSound is not blocked; it makes no call to
     * MediaManager.
     */
    fun onDestroy() {
        isPalyingAudio = false
    }
}
