/*
 * Tracks live-class watch time and reports the watch-live coin reward for one course and link. A
 * flag set at construction decides whether ticks from the base tracer are checked at all. The
 * first tick judged long enough clears it and sends the report, whose result is kept as an offer.
 * A later checkShowCatCoinAnim call shows that offer and marks the bonus rewarded, or just runs
 * the callback when no offer has arrived.
 */
package com.melberix.lunar.catcoin.live

import android.content.Context
import com.melberix.cmlog.CMLog
import com.melberix.live.utils.timer.LiveWatchTimeTracer
import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.bean.CatCoinOffer

/**
 * 直播喵币追踪
 */
class LiveCatCoinTracer(
    private val courseId: Long,
    private val linkId: Long,
    private val termId: Long,
    private val packageId: Long
) : LiveWatchTimeTracer() {

    /**
     * Starts true only when the bonus is not yet recorded as earned, and is cleared in each path
     * that reports or shows the reward.
     */
    private var isReportRewardCoin = isNeedReportLiveTime(courseId, linkId)


    /**
     * 接口请求发放的喵币数量
     */
    private var catCoinOffer: CatCoinOffer? = null

    companion object {
        fun build(courseId: Long, linkId: Long, termId: Long, packageId: Long) =
            LiveCatCoinTracer(courseId, linkId, termId, packageId)

        /**
         * Compared with == false, so only an explicit false from the helper enables reporting.
         */
        fun isNeedReportLiveTime(courseId: Long, linkId: Long): Boolean {
            return CatCoinHelper.isBonusEarned(
                courseId.toString(),
                linkId.toString(),
                catCoinType = CatCoinTypeEnum.WATCH_LIVE.type
            ) == false
        }
    }

    init {
        CMLog.createCustomLog()
            .addIndex("isReportRewardCoin", isReportRewardCoin.toString())
            .add("message", "LiveCatCoinTracer init")
            .commitLog("直播喵币")
        onTick = { watchTime ->
            if (isReportRewardCoin) {
                val isEnough = CatCoinHelper.isWatchEnoughTime(watchTime, "WATCH_LIVE")
                if (isEnough) {
                    // Cleared before reporting so later ticks cannot send a second request while
                    // the first is pending.
                    isReportRewardCoin = false
                    reportReportLiveCatCoin()
                }
            }
        }
    }

    /**
     * 检查是否需要喵币动画提示
     */
    fun checkShowCatCoinAnim(context: Context, callback: (() -> Unit)?) {
        // With no offer received yet, the caller continues at once without an animation.
        if (catCoinOffer == null) {
            callback?.invoke()
            return
        }

        CatCoinHelper.showCatCoinAnimPop(
            context,
            catCoinOffer?.title.orEmpty(),
            catCoinOffer?.offerNum ?: 0,
            function = {
                catCoinOffer = null
                isReportRewardCoin = false
                CatCoinHelper.markBonusRewarded(courseId.toString(), linkId.toString(), CatCoinTypeEnum.WATCH_LIVE.type, true)
                callback?.invoke()
            }
        )
    }

    /**
     * 直播喵币上报
     */
    private fun reportReportLiveCatCoin() {
        CMLog.createCustomLog().add("message", "reportReportLiveCatCoin").commitLog("直播喵币")
        // On the result, the offer is stored for checkShowCatCoinAnim and dispose is called on the
        // tracer.
        CatCoinHelper.reportRewardCoin(
            CatCoinTypeEnum.WATCH_LIVE.type,
            courseId,
            linkId,
            packageId,
            termId,
            function = {
                catCoinOffer = it
                dispose()
                isReportRewardCoin = false
            }
        )
    }

}
