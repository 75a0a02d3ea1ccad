package cn.melberix.cv.imview.entity.event

import android.os.SystemClock

/**
 * 截屏事件
 */
data class ScreenShotEvent(
        val captureStartElapsedRealtime: Long = SystemClock.elapsedRealtime()
)
