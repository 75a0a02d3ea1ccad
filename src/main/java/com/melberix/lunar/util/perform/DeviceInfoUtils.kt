/*
 * Queries ActivityManager afresh on each call and divides bytes by GB; e.g. a totalMem of
 * 4294967296 gives 4.0.
 */
package com.melberix.lunar.util.perform

import android.app.ActivityManager
import android.content.Context

/**
 * The device's memory, in GB (1024^3 bytes), as the system's memory info gives it.
 */
object DeviceInfoUtils {

    private fun memoryInfo(context: Context): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(info)
        return info
    }

    @JvmStatic
    fun getTotalRamGb(context: Context): Float = memoryInfo(context).totalMem / GB

    @JvmStatic
    fun getAvailableRamGb(context: Context): Float = memoryInfo(context).availMem / GB

    private const val GB = 1024f * 1024f * 1024f
}
