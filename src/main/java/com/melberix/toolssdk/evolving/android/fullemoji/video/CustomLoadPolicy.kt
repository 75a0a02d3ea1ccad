/*
 * Adjusts ExoPlayer's default load-error handling so each loadable gets at least three retries,
 * except for host-lookup and HTTP data source failures. Those return TIME_UNSET, so the player
 * stops retrying and reports the failure at once; every other error keeps the default retry delay.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.video

import com.melberix.toolssdk.utils.ExtLog
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import java.net.UnknownHostException

class CustomLoadPolicy : DefaultLoadErrorHandlingPolicy() {
    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        return 3
    }

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val exception = loadErrorInfo.exception
        // Exception 是 UnknownHostException、其 cause 是 UnknownHostException 或 HttpDataSource.HttpDataSourceException 时，
        // 返回 TIME_UNSET 不再重试，直接报告播放失败
        if (exception is UnknownHostException || exception.cause is UnknownHostException || exception is HttpDataSource.HttpDataSourceException) {
            ExtLog.dFullEmoji("发现断网或网络异常(${exception::class.java.simpleName})，为避免空等超时，立刻报告播放失败")
            return C.TIME_UNSET
        }
        return super.getRetryDelayMsFor(loadErrorInfo)
    }
}
