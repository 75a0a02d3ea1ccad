/*
 * Hands a live session's watch-time tracking to LiveWatchTimeHelper. bindLive binds the launch
 * config and starts the timer. currentWatchMills reads the elapsed time, or -1 when no live is
 * being watched. dispose clears the tick callback and stops tracking.
 */
package com.melberix.live.utils.timer

import android.util.Log
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig
import io.agora.classroom.utils.LiveWatchTimeHelper

abstract class LiveWatchTimeTracer {

    private val TAG = "LiveWatchTimeTracer"

    var onTick: ((Long) -> Unit)? = null

    /**
     * 进入直播 计时器绑定直播
     */
    fun bindLive(launchConfig: AgoraEduLaunchConfig) {
        Log.d(TAG, "进入直播 计时器绑定直播 bindLive: $launchConfig")
        LiveWatchTimeHelper.bindWithLive(launchConfig)
        // onTick is passed as it is at this moment, so assign it before calling bindLive.
        LiveWatchTimeHelper.startTimer(onTick)
    }

    /**
     * 当前观看直播的时长
     */
    val currentWatchMills: Long
        get() = if (LiveWatchTimeHelper.isLiveWatching) {
            LiveWatchTimeHelper.getCurrentWatchTime()
        } else {
            -1
        }

    /**
     * 计时器销毁
     */
    fun dispose() {
        Log.d(TAG, "销毁直播计时器 dispose")
        onTick = null
        LiveWatchTimeHelper.dispose()
    }
}
