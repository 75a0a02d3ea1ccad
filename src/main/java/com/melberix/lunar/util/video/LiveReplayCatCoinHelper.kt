/*
 * Grants the coin reward for watching a live replay once enough time has been watched. startTimer
 * runs a StopWatchTimer whose ticks check the watched time against CatCoinHelper and, when it
 * suffices, drop the timer and report the reward; the returned offer is stored until
 * checkShowCatCoinAnim shows it. Course, link, term and package ids come from query parameters of
 * the replay Uri.
 */
package com.melberix.lunar.util.video

import android.content.Context
import android.net.Uri
import android.util.Log

import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.bean.CatCoinOffer
import com.melberix.lunar.util.timer.StopWatchTimer

/**
 * 专门处理直播回放的喵币奖励
 */
class LiveReplayCatCoinHelper(private val mUri: Uri?) {

    /**
     * Set by the report callback and cleared after the animation; while it is set, ticks and
     * further reports do nothing.
     */
    private var replayCatCoinOffer: CatCoinOffer? = null
    private var timer: StopWatchTimer? = null
    private val TAG = "LiveReplayCatCoinHelper"
    /**
     * -1 when no timer exists, such as before startTimer or after a report or release.
     */
    val watchedTime: Long get() = timer?.elapsedMillis ?: -1

    companion object {

        fun isReplayCatCoinEarned(uri: Uri?): Boolean? {
            // A missing courseId or linkId is passed on as the string "null", and a missing termId
            // as 0.
            val courseId = uri?.getQueryParameter("courseId")?.toLong()
            val linkId = uri?.getQueryParameter("linkId")?.toLong()
            val termId = uri?.getQueryParameter("termId")?.toLong()
            return CatCoinHelper.isBonusEarned(courseId.toString(),linkId.toString(),null,null,termId?:0,
                CatCoinTypeEnum.WATCH_LIVE_REPLAY.type)
        }
    }

    fun isLiveWatching() = timer?.isRunning ?: false

    fun isWatchEnoughTime() = CatCoinHelper.isWatchEnoughTime(
        watchedTime, CatCoinTypeEnum.WATCH_LIVE_REPLAY.name
    )

    fun startTimer() {
        if (timer?.isRunning == true) {
            Log.d(TAG, "startTimer: timer is running")
            return
        }

        // The listener runs on the timer's thread on every tick, starting immediately with an
        // elapsed time near zero.
        timer = StopWatchTimer { _ ->
            if (replayCatCoinOffer != null) {
                return@StopWatchTimer
            }

            if (isWatchEnoughTime()) {
                reportWatchEnoughTime()
            }
        }
        Log.d(TAG, "startTimer: currentWatchTime:${timer?.elapsedMillis}")
        timer?.start()
    }

    fun reportWatchEnoughTime() {
        if (replayCatCoinOffer != null) {
            return
        }
        val courseId = mUri?.getQueryParameter("courseId")?.toLong()
        val linkId = mUri?.getQueryParameter("linkId")?.toLong()
        val termId = mUri?.getQueryParameter("termId")?.toLong()
        val packageId = mUri?.getQueryParameter("packageId")?.toLong()
        // The timer is stopped and dropped before the request, so ticks during it send no second
        // one. watchedTime then returns -1, and the next startTimer builds a fresh timer.
        timer?.reset()
        timer = null
        CatCoinHelper.reportRewardCoin(
            CatCoinTypeEnum.WATCH_LIVE_REPLAY.type,
            courseId ?: 0,
            linkId ?: 0,
            packageId,
            termId
        ) { replayCatCoinOffer = it
        }

    }

    fun pauseTimer() {
        if (!isLiveWatching()) return
        timer ?: return
        timer?.pause()
    }

    /**
     * Does nothing once the timer has been dropped by a report or release; startTimer must then
     * create a new one.
     */
    fun resumeTimer() {
        timer?.resume()
    }

    fun release() {
        timer?.reset()
        timer = null
    }


    fun checkShowCatCoinAnim(context: Context, finish: (() -> Unit)?) {

        // With no pending offer, the caller continues at once.
        if (replayCatCoinOffer == null) {
            finish?.invoke()
            return
        }

        CatCoinHelper.showCatCoinAnimPop(
            context,
            replayCatCoinOffer?.title ?: "",
            replayCatCoinOffer?.offerNum ?: 0,
            "按时参加直播获得更多喵币哦"
        ) {
            finish?.invoke()
            // Clearing the offer keeps the animation from showing twice, and the bonus is then
            // marked as rewarded for this course and link.
            replayCatCoinOffer = null
            val courseId = mUri?.getQueryParameter("courseId")
            val linkId = mUri?.getQueryParameter("linkId")
            CatCoinHelper.markBonusRewarded(courseId, linkId, CatCoinTypeEnum.WATCH_LIVE_REPLAY.type, true)
        }
    }

}
