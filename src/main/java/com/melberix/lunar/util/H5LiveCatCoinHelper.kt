/*
 * Times how long a live course is watched and reports a WATCH_LIVE reward once the watch time
 * meets CatCoinHelper's threshold. The ids are read from the course detail, with 0 for any missing
 * one, and the constructor decides whether the bonus is still unearned. Each timer tick runs the
 * check. A returned offer is stored and the timer is dropped, and checkShowCatCoinAnim later plays
 * the offer's animation and marks the bonus as rewarded.
 */
package com.melberix.lunar.util

import android.content.Context
import android.util.Log
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.bean.CatCoinOffer
import com.melberix.lunar.util.timer.StopWatchTimer

class H5LiveCatCoinHelper constructor(private val detail: CourseDetailLink) {

    private val TAG: String = "H5LiveCatCoinHelper"

    private val courseId:Long = detail.courseInfo?.courseId ?: 0
    private val linkId:Long = detail.dynamicLink?.id ?: 0
    private val termId:Long = detail.courseInfo?.termId ?: 0
    private val packageId:Long = detail.courseInfo?.packageId ?: 0
    private var catCoinOffer: CatCoinOffer? = null
    private var timer: StopWatchTimer? = null
    private var isNeedReportRewardCoin: Boolean = false

    init {
        // This is computed once per instance, so later changes to the earned state are not read
        // again.
        isNeedReportRewardCoin = isNeedReportLiveTime(courseId, linkId)
    }

    fun isLiveWatching() = timer != null && timer?.isRunning == true

    /**
     * A running timer is kept, while any other one is replaced by a new timer.
     */
    fun startTimer() {
        if (timer != null && timer?.isRunning == true) {
            Log.d(TAG,"startTimer: timer is running")
            return
        }

        timer = StopWatchTimer(onTickListener = {
            onTick(it)
        })
        Log.d(TAG,"startTimer: currentWatchTime:${timer?.elapsedMillis}")
        timer?.start()
    }

    fun pauseTimer() {
        if (!isLiveWatching()) return
        if (timer == null) return
        timer?.pause()
    }

    fun resumeTimer() {
        // This does nothing when no timer exists, for example after release or after a reward has
        // disposed the timer.
        timer?.resume()
    }

    fun release() {
        timer?.reset()
        timer = null
    }

    private fun onTick(watchTime: Long) {
        // Checked on every tick until the time is enough; the flag is cleared before the report,
        // so ticks during the request send no second one.
        if (isNeedReportRewardCoin && CatCoinHelper.isWatchEnoughTime(watchTime, "WATCH_LIVE")) {
            isNeedReportRewardCoin = false
            reportReportLiveTime()
        }
    }

    /**
     * 上报用户看直播时长 领取猫币奖励
     */
    private fun reportReportLiveTime() {
        CatCoinHelper.reportRewardCoin(
            CatCoinTypeEnum.WATCH_LIVE.type,
            courseId, linkId,
            packageId, termId
        ) { offer ->
            catCoinOffer = offer
            // Dropping the timer ends timing, so isLiveWatching returns false and resumeTimer does
            // nothing until startTimer runs again.
            dispose()
            isNeedReportRewardCoin = false
        }
    }

    /**
     * With no stored offer the callback runs at once, and otherwise it runs only after the popup
     * finishes, which also clears the offer.
     */
    fun checkShowCatCoinAnim(context: Context?, callback: (() -> Unit)?) {
        if (catCoinOffer == null) {
            callback?.invoke()
            return
        }

        // These ids default to 0 like the fields, so a missing id gives the same key as the
        // lookups.
        val courseId: Long = detail.courseInfo?.courseId ?: 0
        val linkId: Long = detail.dynamicLink?.id ?: 0

        CatCoinHelper.showCatCoinAnimPop(
            context = context,
            catCoinOffer?.title ?: "",
            totalMiaoCoins = catCoinOffer?.offerNum ?: 0
        ) {
            catCoinOffer = null
            isNeedReportRewardCoin = false
            CatCoinHelper.markBonusRewarded(
                courseId.toString(),
                linkId.toString(),
                CatCoinTypeEnum.WATCH_LIVE.type,
                true
            )
            callback?.invoke()
        }
    }

    fun dispose() {
        timer?.reset()
        timer = null
    }

    companion object {
        fun isNeedReportLiveTime(courseId: Long, linkId: Long): Boolean {
            // Reporting is enabled only when this returns exactly false for the course, the link
            // and the WATCH_LIVE type.
            return CatCoinHelper.isBonusEarned(
                courseId.toString(),
                linkId.toString(),
                catCoinType = CatCoinTypeEnum.WATCH_LIVE.type
            ) == false
        }
    }
}
