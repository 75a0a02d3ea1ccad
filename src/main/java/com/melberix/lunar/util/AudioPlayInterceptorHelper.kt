/*
 * Holds a global flag for whether audio may play, and fires the registered intercept or resume
 * callback each time the flag is set.
 */
package com.melberix.lunar.util

/**
 * @desc 音频播放拦截辅助类
 */
object AudioPlayInterceptorHelper {
    private var playingEnable: Boolean = true
    private var interceptPlayCallback: (() -> Unit)? = null
    private var resumePlayCallback: (() -> Unit)? = null

    @Synchronized
    fun setEnablePlay(playingEnable: Boolean) {
        this.playingEnable = playingEnable
        // A callback fires on every call, even when the value is unchanged.
        if (!playingEnable) {
            interceptPlayCallback?.invoke()
        } else {
            resumePlayCallback?.invoke()
        }
    }

    @Synchronized
    fun isPlayEnable() = playingEnable

    /**
     * Each setter keeps only the latest callback.
     */
    fun setOnInterceptPlay(callback: () -> Unit) {
        interceptPlayCallback = callback
    }

    fun setOnResumePlay(resumePlay: () -> Unit) {
        resumePlayCallback = resumePlay
    }
}
