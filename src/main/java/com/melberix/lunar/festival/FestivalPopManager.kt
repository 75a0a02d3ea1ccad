/*
 * Drives a festival reward flow: it asks the server whether a campaign is running, reports
 * qualifying user events, and when a prize comes back it shows one popup whose open-egg tap
 * requests a draw and refreshes that same popup. getActivityInfo must have succeeded with data 1
 * first, because activityEventhappen and signNeedCoursePop return early while isActivityLive is
 * false. signNeedCoursePop records a course, and showCoursePop later turns it into event 101. All
 * flags, the course set and the cooldown stamps live in the companion object, so every caller
 * shares them.
 */
package com.melberix.lunar.festival

import android.content.Context
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.festival.bean.ActivityInfo
import com.melberix.lunar.festival.bean.EventBody
import com.melberix.lunar.festival.bean.PrizeDrawBody
import com.melberix.lunar.festival.bean.PrizeInfo
import com.melberix.lunar.festival.bean.PrizeInfoItem
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.ThreadPoolUtil
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import java.lang.ref.WeakReference

class FestivalPopManager private constructor() {
    /**
     * Created on first use, so the Retrofit service is only built when the first request is made.
     */
    private val mCommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    companion object {
        @JvmStatic
        val instance: FestivalPopManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FestivalPopManager()
        }

        /**
         * Set only by a successful getActivityInfo response; if none ever arrives it stays false
         * and every event is dropped.
         */
        var isActivityLive = false
        /**
         * Event type mapped to the time in ms of its last prize popup; only types 103, 104 and 105
         * are ever stamped, so other types never cool down.
         */
        private val lastGetTimeMap = HashMap<Int, Long>()
        /**
         * Course ids waiting for their popup; filled by signNeedCoursePop and drained by
         * showCoursePop.
         */
        val finishCourseSet = HashSet<Long>()
        /**
         * Allows one delayed retry of getActivityInfo after a failure; cleared once that retry has
         * been issued.
         */
        var needRepeat = true
        var getInfoSuccess = true
    }

    /**
     * Held weakly so a closed popup and its Context can be collected; a cleared reference counts
     * as no popup showing.
     */
    var popView: WeakReference<BasePopupView>? = null


    fun initManager() {
        getActivityInfo()
    }

    fun getActivityInfo() {
        mCommonService.obtainActivityInfo().compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<ActivityInfo>() {
                override fun onSuccess(info: ActivityInfo?) {
                    getInfoSuccess = true
                    info?.let {
                        // A null body leaves the previous flag unchanged.
                        isActivityLive = it.data == 1
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    MLog.d("FestivalPopManager", "获取活动信息失败,code:$code;msg:$msg")
                    getInfoSuccess = false
                    if (needRepeat) {
                        // Runs on a pool thread so the 30 s sleep does not block the thread that
                        // delivered the failure.
                        ThreadPoolUtil.post {
                            //延迟重试
                            Thread.sleep(30000)
                            getActivityInfo()
                            //不再重试
                            needRepeat = false
                        }
                    }
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }

            })
    }

    fun activityEventhappen(context: Context, eventType: Int) {
        if (!isActivityLive) return

        // Events from logged-out users or inside the 30 s cooldown are dropped without any
        // request.
        if (MelbeRixAccount.isLogin() && judgeCd(eventType)) {
            requestEventHappen(context, eventType)
        }
    }

    private fun showPop(context: Context, item: PrizeInfoItem) {
        // Only one popup at a time: while the current one is still shown, a new prize is
        // discarded.
        popView?.get()?.let {
            if (!it.isDismiss) {
                return
            }
        }
        // The open-egg callback passes the record id and this popup to prizeDraw, which refreshes
        // the popup when the draw returns.
        popView = WeakReference(
            XPopup.Builder(context).dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .autoDismiss(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(FestivalPop(context, item, object : FestivalPop.ClickOpenEgg {
                    override fun onOpenEgg(prizeRecordId: Long, pop: FestivalPop) {
                        prizeDraw(prizeRecordId, pop)
                    }
                })).show()
        )
        CmHelper.sendLaunchEggsEvent(
            context,
            item.detailType,
            typeToString(item.type)
        )
    }

    fun showCoursePop(context: Context, courseId: Long) {
        // The id is removed first, so each recorded course yields at most one event 101.
        if (finishCourseSet.contains(courseId)) {
            finishCourseSet.remove(courseId)
            activityEventhappen(context, 101)
        }
    }

    fun signNeedCoursePop(context: Context, courseId: Long) {
        if (!isActivityLive) return

        finishCourseSet.add(courseId)
    }

    private fun judgeCd(eventType: Int): Boolean {
        val curTime = System.currentTimeMillis()
        // Example: stamp at 10,000 ms and now 35,000 gives 25,000 < 30,000, so false; at 40,000 it
        // is true. A type with no stamp always passes.
        return lastGetTimeMap[eventType]?.let { curTime - it >= 30000 } ?: true
    }

    private fun requestEventHappen(context: Context, eventType: Int) {
        mCommonService.postEventHanppen(EventBody(eventType)).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<PrizeInfo>() {
                override fun onSuccess(info: PrizeInfo?) {
                    info?.let {
                        // An error code or an empty list shows nothing; otherwise only the first
                        // prize is used.
                        if (it.errorCode == 0 && it.data.isNotEmpty()) {
                            when (eventType) {
                                // Stamped before showPop, so the cooldown starts even if that
                                // popup is discarded because another is open.
                                103, 104, 105 -> {
                                    //需要加cd
                                    lastGetTimeMap[eventType] = System.currentTimeMillis()
                                }
                            }
                            //显示弹窗(同时只显示一个)
                            showPop(context, it.data[0])
                        }
                    }


                }

                override fun onFailure(code: String?, msg: String?) {
                    MLog.d("FestivalPopManager", "获取奖品信息失败,code:$code;msg:$msg")
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }

            })
    }

    fun prizeDraw(prizeRecordId: Long, pop: FestivalPop) {
        mCommonService.postPrizeDraw(PrizeDrawBody(prizeRecordId)).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<PrizeInfo>() {
                override fun onSuccess(info: PrizeInfo?) {
                    info?.let {
                        // A popup that is already dismissed is not refreshed, so a late draw
                        // result is dropped.
                        if (it.errorCode == 0 && it.data.isNotEmpty() && !pop.isDismiss) {
                            //刷新弹窗
                            val data = it.data[0]
                            pop.refreshData(data.type, data.name, data.detailType)
                        }
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    MLog.d("FestivalPopManager", "抽奖失败,code:$code;msg:$msg")
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }

            })
    }

    private fun typeToString(type: Int): String {
        // Gives the label sent with the launch-eggs stat; unknown types give an empty string.
        return when (type) {
            0 -> "card"
            1 -> "guideCard"
            2 -> "Eggs"
            3 -> "SourceEgg"
            else -> ""
        }
    }
}
