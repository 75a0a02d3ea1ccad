/*
 * Asks the backend whether a live room's course is unlocked. When it is, the helper opens the
 * returned route and reports the result through optional callbacks. It then finishes any open
 * AgoraEduClassActivity instances. The Retrofit service is created lazily on first use and reused
 * afterwards, and network errors follow the same path as server failures.
 */
package com.melberix.lunar.util

import android.content.Context
import com.melberix.lunar.bean.LiveRoomUnlockInfoOutboundResponse
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.router
import com.melberix.utils.util.CuActivityUtils
import com.prinetia.xzz.http.RetrofitManager
import io.agora.classroom.common.AgoraEduClassActivity

object LiveToCourseHelper {
    val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    /**
     * 关闭已经打开的声網直播课页面
     */
    fun ensureExitAgoraEduLiveClass() {
        // Finishes every tracked activity that is an AgoraEduClassActivity and does nothing when
        // none are open.
        CuActivityUtils.getActivityList().filterIsInstance<AgoraEduClassActivity>()
            .forEach { it.finish() }
    }

    fun checkAndJumpToCourseDetail(
        context: Context,
        roomUuid: String,
        onSuccess: (() -> Unit)? = null,
        onFail: ((s: String?, s1: String?) -> Unit)? = null
    ) {
        mCommonService.getCourseUnlockInfo(roomUuid)
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<LiveRoomUnlockInfoOutboundResponse>() {
                override fun onSuccess(response: LiveRoomUnlockInfoOutboundResponse?) {
                    // Only an explicit true counts, so a null response or a null flag takes the
                    // "0" failure branch.
                    if (response?.unlockFlag == true) {
                        val router = response.route
                        if (!router.isNullOrEmpty()) {
                            router(context, router)
                            onSuccess?.invoke()
                        } else {
                            onFail?.invoke("-1", "route is null")
                        }
                    } else {
                        onFail?.invoke("0", "unlockFlag is false")
                    }
                    // Runs after either branch, so the live class is closed even when no
                    // navigation happened, and onSuccess fires before it closes.
                    ensureExitAgoraEduLiveClass()
                }

                override fun onFailure(s: String?, s1: String?) {
                    onFail?.invoke(s, s1)
                    ensureExitAgoraEduLiveClass()
                }

                override fun onNetError(s: String?, s1: String?) {
                    // Callers get the same (s, s1) pair and the same live-class cleanup as for a
                    // server failure.
                    onFailure(s, s1)
                }

            })
    }
}
