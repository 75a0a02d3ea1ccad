/*
 * Decides once per process whether the device counts as a tablet, and caches the answer in two
 * top-level flags. isPadDevice runs its checks in order and stops at the first hit: a 600 dp
 * smallest-width test, CuDeviceUtils.isTablet, manufacturer and model name matching, a boolean
 * resource, and a model whitelist. isMagicWindow is separate and uncached.
 */
package com.melberix.utils.util

import android.content.Context
import android.os.Build
import cn.melberix.utils.R

private val padWhiteList = listOf("JDN2-AL50", "VRD-W09", "JDN2-W09HN", "S6")

private const val DEVICE_SCREEN_INCHES_PHONE_DIVIDER_PAD = 7.3

//屏幕dp阈值
private const val DP_SCREEN_PHONE_DIVIDER_PAD = 600

/**
 * Holds the answer returned to every call after the first; it only has meaning once hasInit is
 * true.
 */
private var cacheTableResult = false
/**
 * 判断是否为平板设备
 * 由于涉及到多端逻辑，尽可能的不要去影响之前的逻辑，
 * 如果发现适配上有不适配平板的，可以单独写方法处理，而不是在这里添加
 */
//todo: 这里的逻辑适配需要确认哪些是影响范围，需要添加上对应单元测试覆盖
private var hasInit = false
 fun isPadDevice(context: Context? = CuUtils.getApp()): Boolean {
    if (hasInit) {
        return cacheTableResult
    }
    // This is set before any check runs, so the first call's context decides the cached answer,
    // even a null one, and later contexts are ignored.
    hasInit = true
    //使用dp宽度来判断机型
    val dpWidthTable: Boolean = context?.resources?.let { resources ->
        when {
            resources.configuration.smallestScreenWidthDp >= DP_SCREEN_PHONE_DIVIDER_PAD -> {
                cacheTableResult = true
                true
            }

            else -> ((resources.displayMetrics.widthPixels / resources.displayMetrics.density).coerceAtMost(
                resources.displayMetrics.heightPixels / resources.displayMetrics.density
            ) >= DP_SCREEN_PHONE_DIVIDER_PAD).let {
                if (it) {
                    cacheTableResult = true
                }
                it
            }
        }
    } == true
    // A null context or resources makes dpWidthTable false, so the later checks still run.
    if (dpWidthTable) {
        cacheTableResult = true
        return true
    }
    //1. 设备工具类判断为平板
    if (CuDeviceUtils.isTablet()) {
        cacheTableResult = true
        return true
    }

    //部分厂商的pad无法识别，手动适配
    if (checkManufacturerProperties()) {
        cacheTableResult = true
        return true
    }

    //2. 读取资源中的平板标记
    var result = context?.resources?.getBoolean(R.bool.utils_isTablet) == true
    if (!result) {
        //白名单机型
        val moduleType = Build.MODEL
        result = moduleType in padWhiteList
    }
    cacheTableResult = result
    return result
}

/**
 * Matches the lowercased manufacturer by substring, and only the first matching branch runs; a
 * branch with no match, or an unlisted maker, ends in false.
 */
private fun checkManufacturerProperties(): Boolean {
    val manufacturer = Build.MANUFACTURER.lowercase()
    val model = Build.MODEL.lowercase()
    //华为部分平板系统底层数据读取为手机的dimen，手动适配的兜底方案
    if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
        try {
            // 使用 ro.build.characteristics 属性检测是否为平板
            val property = System.getProperties().getProperty("ro.build.characteristics")
            if (property?.contains("tablet", true) == true || model.contains("pad", true)
                || model.contains("mediapad", true)
            ) {
                return true
            }
        } catch (e: Exception) {
            return model.contains("pad", true)
        }
    } else if (manufacturer.contains("xiaomi")) {
        try {
            // 使用 ro.build.characteristics 属性检测是否为平板
            val property =
                System.getProperties().getProperty("ro.build.characteristics", "")
            if (property?.contains("tablet", true) == true || model.contains("pad", true)) {
                return true
            }
            if (Build.DEVICE.lowercase().contains("nabu")) {
                return true
            }
        } catch (e: Exception) {
            return model.contains("pad", true)
        }
    } else if (manufacturer.contains("oppo")) {
        return model.contains("pad", true) || model.contains("tablet", true)
    } else if (manufacturer.contains("vivo")) {
        return model.contains("pad", true)
    } else if (manufacturer.contains("lenovo")) {
        if (model.contains("tab", true) || model.contains("tb-", true)) {
            return true
        }
    }
    //todo:有通过度量判断平板手机版，改成手机的dimen值的情况，添加到工具类中


    return false
}

/**
 * 检测是否为小窗口模式 (平板黑洞屏)
 */
fun isMagicWindow(context: Context): Boolean {
    // Detection rests on substrings of Configuration.toString(), so it depends on how the system
    // formats that text.
    val configString = context.resources.configuration.toString()
    return configString.contains("hwMultiwindow-magic")
            || configString.contains("miui-magic-windows")
            || configString.contains("hw-magic-windows")
}
