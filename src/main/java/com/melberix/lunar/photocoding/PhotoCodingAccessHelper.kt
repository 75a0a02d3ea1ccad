/*
 * Tracks whether the current user may use photo coding. getCanAccess reads the flag from
 * preferences under "<userId>:PHOTO_CODING" on its first call only. getCanAccessPhotoCoding
 * refreshes canAccess from the server and writes the new value back under the same key. Both
 * success and failure stamp lastRequestTime, which isRequestAvailable uses to limit refreshes to
 * one per 30 minutes.
 */
package com.melberix.lunar.photocoding

import android.os.SystemClock
import cn.melberix.android.sketch.utils.SpUtil
import com.melberix.lunar.MainApplication
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.MelbeRixHelper
import com.prinetia.xzz.http.RetrofitManager

object PhotoCodingAccessHelper {

    /**
     * Holds elapsedRealtime of the last finished request. It starts at 0, so the first check is
     * measured from device boot.
     */
    var lastRequestTime: Long = 0

    /**
     * Exposed as a plain field to Java, and reading it directly skips the one-time preference load
     * done by getCanAccess.
     */
    @JvmField
    var canAccess = false
    /**
     * After the first call, later calls return the in-memory value, which onSuccess keeps current.
     */
    private var isInit = false
    fun getCanAccess(): Boolean {
        if (isInit) {
            return canAccess
        }
        isInit = true

        canAccess = SpUtil.getBooleanDefaultFalse(MainApplication.context, "${MelbeRixHelper.userId}:PHOTO_CODING")
        return canAccess
    }

    fun getCanAccessPhotoCoding() {
        // With no login, no request is made and lastRequestTime stays unchanged.
        if (!MelbeRixHelper.isLogin()) {//未登录情况下不发起请求
            return
        }
        RetrofitManager.get().create(CommonService::class.java)
            .obtainCanAccessPhotoCoding()
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<CanAccessPhotoCoding>() {
                override fun onSuccess(entity: CanAccessPhotoCoding?) {
                    lastRequestTime = SystemClock.elapsedRealtime()
                    // A null entity or a null canAccess field counts as no access.
                    canAccess = entity?.canAccess ?: false

                    SpUtil.putBoolean(MainApplication.context, "${MelbeRixHelper.userId}:PHOTO_CODING", canAccess)
                }

                // Failure leaves canAccess and the stored flag as they were, but still stamps the
                // time, so the next refresh waits 30 minutes.
                override fun onFailure(code: String?, msg: String?) {
                    lastRequestTime = SystemClock.elapsedRealtime()
                    MLog.e("PhotoCodingAccessHelper", "获取拍照编程是否可用失败 code:$code,msg:$msg")
                }

                // Network errors take the same path as server failures.
                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }

    fun isRequestAvailable():Boolean {//30分钟请求一次
        // True once more than 1,800,000 ms (30 minutes) have passed since the last request.
        return SystemClock.elapsedRealtime() - lastRequestTime > 1000 * 60 * 30
    }
}
