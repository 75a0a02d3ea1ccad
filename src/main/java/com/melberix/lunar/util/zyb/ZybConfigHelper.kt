/*
 * Decides whether a logged-in user on the "zyb" channel should be routed to a claim-course H5
 * page, and limits how many times per day that page is shown. checkZybClaimCourse reads the
 * configured page from SettingConfigHelper.zybConfigData and compares its showTimes with today's
 * count in spUtils. checkAndJumpZybClaimCourse routes to the page on the main thread and then
 * increments that count. checkLatencyJump acts only after requestZybClaimCourse's callback has
 * filled zybConfig, and clears it afterwards.
 */
package com.melberix.lunar.util.zyb

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import com.melberix.lunar.bean.zyb.ClaimCourseH5
import com.melberix.lunar.bean.zyb.ZybConfig
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.SystemUtil
import com.melberix.utils.util.CuThreadUtils
import com.prinetia.xzz.utils.SPUtil
import java.text.SimpleDateFormat
import java.util.Date

/**
 * zyb 渠道相关逻辑.
 */
object ZybConfigHelper {

    /**
     * Holds one entry per H5, keyed by type and id, whose value has the form "yyyyMMdd_count".
     */
    val spUtils: SPUtil by lazy { SPUtil.getInstance("sp_config_zyb") }

    /** 是否为 zyb 渠道 */
    fun isZybChannel() = SystemUtil.getChannel() == "zyb"

    /**
     * 检测并跳转认领课H5页.
     */
    fun checkAndJumpZybClaimCourse(context: Activity) {
        if (!isZybChannel()) return
        if (!MelbeRixHelper.isLogin()) return
        checkZybClaimCourse { claimCourseH5 ->
            claimCourseH5?.let { h5 ->
                if (h5.router.isNullOrEmpty()) return@let
                // The activity is checked again inside the posted block because it may finish
                // before the block runs; the count grows only after routing.
                CuThreadUtils.getMainHandler().post {
                    if (context.isFinishing || context.isDestroyed) return@post
                    router(context, h5.router, null)
                    updateZybClaimCourseShowCount(h5)
                }
            }
        }
    }

    /** 异步请求得到的 zyb 渠道配置值, 用于延迟跳转 */
    @JvmField
    var zybConfig: ZybConfig? = null

    fun requestZybClaimCourse(context: Activity) {
        if (!isZybChannel()) return
        SettingConfigHelper.fetchZybConfig { zybConfig = it }
    }

    /**
     * 检测并出现延迟跳转.
     */
    fun checkLatencyJump(context: Activity) {
        if (!isZybChannel() || zybConfig == null) return
        checkAndJumpZybClaimCourse(context)
        // Clearing the field makes the jump happen once per fetch; later calls return early until
        // the callback sets it again.
        zybConfig = null
    }

    /**
     * 检查认领课H5页是否可以弹窗.
     * 回调参数为null时表示不允许弹
     */
    fun checkZybClaimCourse(function: ((ClaimCourseH5?) -> Unit)?) {
        // The callback still receives null on rejection, and the expression yields Unit whether or
        // not a callback was passed.
        if (!isZybChannel() || !MelbeRixHelper.isLogin()) return function?.invoke(null) ?: Unit
        val claimH5 = SettingConfigHelper.zybConfigData.value?.claimCourseH5
        if (claimH5?.router.isNullOrEmpty()) return function?.invoke(null) ?: Unit
        var canShow = claimH5 != null
        val showTotalCount = claimH5?.showTimes ?: 0
        if (claimH5 != null) {
            // 未配置展示次数或今日已达上限时不弹
            if (showTotalCount <= 0 || getTodayShowCount(claimH5) >= showTotalCount) {
                canShow = false
            }
        }
        if (canShow && claimH5 != null) {
            function?.invoke(claimH5)
        } else {
            function?.invoke(null)
        }
    }

    /**
     * 获取认领课展示次数存储的key.
     */
    fun getZybClaimCourseStoreKey(h: ClaimCourseH5) = "${h.type}_${h.id}"

    /**
     * 更新本地记录认领课H5今日展示次数及日期.
     */
    fun updateZybClaimCourseShowCount(h: ClaimCourseH5) {
        // 本地存储 "日期_次数" 记录展示次数
        val count = getTodayShowCount(h)
        val newCount = count + 1
        val currentDay = ZybConfigHelper.getCurrentDate()
        // With today's stored count at 2, this writes "<today>_3".
        val mapKey = "${currentDay}_$newCount"
        spUtils.put(getZybClaimCourseStoreKey(h), mapKey)
    }

    /**
     * 返回今日已展示该H5次数. 如果年月日不是当前日期则返回0.
     */
    fun getTodayShowCount(h: ClaimCourseH5): Int {
        val currentDay = getCurrentDate()
        // The empty default marks a page never shown.
        val mapStore = spUtils.getString(getZybClaimCourseStoreKey(h), "")!!
        var count = 0
        if (mapStore.isNotEmpty()) {
            if (mapStore.contains("_")) {
                val s = mapStore.split("_")
                // Any value without exactly one underscore, or with a non-numeric count, counts as
                // 0.
                if (s.size == 2) {
                    val day = s[0]
                    count = s[1].toIntOrNull() ?: 0
                    // A count from an earlier day reads as 0, so the limit resets daily without
                    // deleting the entry.
                    if (day != currentDay) {
                        count = 0
                    }
                }
            }
        }
        return count
    }

    @SuppressLint("SimpleDateFormat")
    fun getCurrentDate(): String {
        // Formats with the device's default time zone, so "today" follows local time.
        val format = SimpleDateFormat("yyyyMMdd")
        val c = Date(System.currentTimeMillis())
        Log.d("当前日期", "getCurrentDate: ---------${format.format(c)}")
        return format.format(c) ?: ""
    }
}
