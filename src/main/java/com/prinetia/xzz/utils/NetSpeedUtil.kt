/*
 * Samples the device's total received traffic once a second and reports the download speed in KB/s
 * to a callback on the timer thread. start stops any earlier run, resets the baseline and
 * schedules a Timer with no initial delay, and stop cancels it and resets the cached speed to -1.
 * Both methods and every tick lock the same instance. A tick whose timer has since been replaced
 * returns at once, so late ticks from an old timer do nothing.
 */
package com.prinetia.xzz.utils

import android.net.TrafficStats

import java.util.Timer
import java.util.TimerTask

class NetSpeedUtil {

    private var lastTotalBytes: Long = 0 // 上一次采样的总接收量 (KB)
    private var lastTimeStamp: Long = 0  // 上一次的时间戳
    private val INTERVAL_MS = 1000L     // 采样间隔：1秒
    private var timer: Timer? = null

    // 最近一次计算出的速度，-1 表示尚无有效数据
    private var lastSpeed: Long = -1

    /**
     * 开始监控
     * @param callback 总是返回当前缓存的最新速度，或者 -1
     */
    @Synchronized
    fun start(callback: ((Long) -> Unit)?) {
        stop()

        // 初始化当前总接收量
        lastTotalBytes = getTotalRxBytes()
        lastTimeStamp = System.currentTimeMillis()

        val newTimer = Timer()
        timer = newTimer
        timer?.schedule(object : TimerTask() {
            override fun run() {
                synchronized(this@NetSpeedUtil) {
                if (timer !== newTimer) return
                val currentTotalBytes = getTotalRxBytes()
                val currentTime = System.currentTimeMillis()

                // 避免第一次运行时差值过大，或时间戳异常
                if (lastTimeStamp > 0) {
                    val bytesDiff = currentTotalBytes - lastTotalBytes      // 接收量差 (KB)
                    val timeDiff = currentTime - lastTimeStamp              // 时间差 (毫秒)

                    // The first tick fires at once, usually with timeDiff 0, so the first callback
                    // normally comes about a second later.
                    if (timeDiff > 0) {
                        // 1. 计算原始速度 (KB/s)
                        val rawSpeed = (bytesDiff * 1000 / timeDiff)

                        // 2. 尚无有效数据时，速度为 0 不更新，保持 -1
                        if (rawSpeed > 0 || lastSpeed != -1L) {
                            // 更新缓存
                            lastSpeed = rawSpeed
                        }

                        // 回调出去
                        callback?.invoke(lastSpeed)
                    }
                }

                // The baseline moves forward on every tick, even when timeDiff is not positive.
                lastTotalBytes = currentTotalBytes
                lastTimeStamp = currentTime
                }
            }
        }, 0L, INTERVAL_MS)
    }

    @Synchronized
    fun stop() {
        lastSpeed = -1 // 停止时重置
        timer?.cancel()
        timer = null
    }

    /**
     * 获取总下载流量 (KB)，不支持时返回 0
     */
    fun getTotalRxBytes(): Long {
        return if (TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED.toLong()) {
            0L
        } else {
            TrafficStats.getTotalRxBytes() / 1024
        }
    }
}
