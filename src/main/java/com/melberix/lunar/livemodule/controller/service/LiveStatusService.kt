package com.melberix.lunar.livemodule.controller.service

import com.melberix.lunar.livemodule.api.LiveService
import com.melberix.lunar.livemodule.config.log
import com.melberix.lunar.livemodule.controller.ILiveNetworkStatusCallback
import com.melberix.lunar.livemodule.controller.ILiveStatus
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.controller.LiveProxy
import com.melberix.lunar.livemodule.data.LiveApiLiveDataCountParams
import com.melberix.lunar.livemodule.data.LiveDataCountEnum
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.disposables.CompositeDisposable

internal class LiveStatusService constructor(proxy: LiveProxy?)
    : BaseLiveService<Any>(proxy)
        , ILiveStatus
        , ILiveNetworkStatusCallback {

    private val mComposite = CompositeDisposable()

    override fun init() {
        liveProxy?.setNetworkCallback(this)
        mLastReportClassTime = System.currentTimeMillis() / 1000
    }

    override fun release() {
        super.release()

        stopNetworkProbe()

        // Clearing disposes in-flight requests, so their callbacks are skipped after release.
        mComposite.clear()
    }

    override fun stopNetworkProbe() {
        log("stopNetworkProbe")
        liveProxy?.stopNetworkProbe()
    }

    private var mStartOnStageTimestamp = 0L
    private var mLastReportClassTime = 0L

    // Types other than SPEAK_TIME and CLASS_HOURS send durationInSecond unchanged.
    fun requestApiSetLiveDataCount(type: LiveDataCountEnum, durationInSecond: Int = 0, function: (() -> Unit)? = null) {
        var duration = durationInSecond

        when (type) {
            // 计算上台时间
            LiveDataCountEnum.SPEAK_NUM -> {
                mStartOnStageTimestamp = System.currentTimeMillis() / 1000
            }
            // 上台结束
            LiveDataCountEnum.SPEAK_TIME -> {
                duration = (System.currentTimeMillis() / 1000 - mStartOnStageTimestamp).toInt()
                mStartOnStageTimestamp = 0
            }
            // 3分钟上报一次
            LiveDataCountEnum.CLASS_HOURS -> {
                // This branch is taken only before init has set the mark. That first call records
                // the time and reports nothing.
                if (mLastReportClassTime == 0L) {
                    mLastReportClassTime = System.currentTimeMillis() / 1000
                    return
                }
                val now = System.currentTimeMillis() / 1000
                duration = (now - mLastReportClassTime).toInt()
                // Example: last report at 1000 s and now at 1181 s gives 181, which is sent, and
                // the mark moves to 1181. At 1180 s nothing is sent.
                if (duration > 180) {
                    mLastReportClassTime = now
                } else {
                    // The callback still runs when the report is skipped, so callers are notified
                    // on every path.
                    function?.invoke()
                    return
                }
            }
            else -> { }
        }
        val params = LiveApiLiveDataCountParams(LiveManager.courseId, type.type, duration)
        val disposable = RetrofitManager.get()
                .create(LiveService::class.java)
                .setLiveDataCount(params)
                .compose(ThreadScheduler.compose())
                .subscribe({ response ->
                    log("requestApiLiveDataCount result->${response.body()}")
                    // The callback runs whether the request succeeds or fails.
                    function?.invoke()
                }
                        , { error ->
                    log("requestApiLiveDataCount error!!!->${error.message}")
                    function?.invoke()
                })
        mComposite.add(disposable)
    }
}
