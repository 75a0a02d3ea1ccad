/*
 * Keeps one shared, process-wide gate that decides when to ask the server about the user's live
 * class and publishes the result through two LiveData fields. checkLiveStatus first checks login
 * and a 30-minute throttle, then takes cached or freshly queried purchase info into
 * showLivePermissionAndPop. That method caches the info and, for wasSmallLiveBuy == 1, calls
 * obtainLiveCourseBeginInfo. The callback of that fetch stamps lastLiveRequestTime and may post to
 * liveCourseBeginLiveData. resetLiveRequest clears the shared state, and refreshLiveStatus
 * re-fetches from the cached info without the throttle.
 */
package com.melberix.lunar

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.melberix.lunar.bean.PurchaseCourseBean
import com.melberix.lunar.bean.course.LiveCourseBeginBean
import com.melberix.lunar.bean.course.canEnterClass
import com.melberix.lunar.bean.course.startCountDown
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.model.repository.HomeListRepository
import com.melberix.lunar.model.repository.UserInfoRepository
import com.melberix.lunar.util.MelbeRixHelper

class LiveClassControl {

    companion object {
        /**
         * Created lazily under a lock on first access, so all callers share one instance and its
         * state.
         */
        @JvmStatic
        val instance: LiveClassControl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LiveClassControl() }
    }

    private val repository = HomeListRepository.getInstance()

    /**
     * The code here only ever sets this to false, once per showLivePermissionAndPop call with
     * wasSmallLiveBuy == 1.
     */
    @JvmField
    var livePermissionLiveData = MutableLiveData<Boolean>()

    /**
     * The first value is 0 when the class can be entered now; otherwise it is the seconds left
     * until 10 minutes before the start.
     */
    @JvmField
    var liveCourseBeginLiveData = MutableLiveData<Pair<Int, LiveCourseBeginBean>>()

    /**
     * Holds the elapsedRealtime of the last begin-info response, whether it failed or not; 0 means
     * none since the last reset.
     */
    var lastLiveRequestTime: Long = 0

    /**
     * Holds the cached purchase info, so checkLiveStatus can skip the purchase query.
     */
    @JvmField
    var coursePurchaseInfo: PurchaseCourseBean? = null

    @JvmField
    var hasRequestLivePermission = false

    /**
     * Returns false whenever the user is logged out; otherwise true when no begin-info response
     * has been recorded yet, or once 30 minutes have passed since the last one.
     */
    fun isLiveRequestAvailable(): Boolean {
        // elapsedRealtime counts from boot, so wall-clock changes don't affect the throttle; last
        // = 1,000,000 and now = 2,700,000 gives 1,700,000, not over 1,800,000, so false.
        return if (!MelbeRixHelper.isLogin()) {
            false
        } else {
            // at most one request every 30 minutes
            lastLiveRequestTime == 0L || SystemClock.elapsedRealtime() - lastLiveRequestTime > 1800000L
        }
    }

    /**
     * After this, the next checkLiveStatus call while logged in queries purchases again and is not
     * throttled.
     */
    fun resetLiveRequest() {
        lastLiveRequestTime = 0
        coursePurchaseInfo = null
        hasRequestLivePermission = false
    }

    fun checkLiveStatus() {
        if (isLiveRequestAvailable()) {
            MLog.d("LiveClassControl", "checkShowLivePermission ===request===")
            if (coursePurchaseInfo != null) {
                // The cached info avoids a second purchase query within a session.
                showLivePermissionAndPop(coursePurchaseInfo!!)
            } else {
                UserInfoRepository.getInstance().queryUserPurchasedStatus {
                    showLivePermissionAndPop(it)
                }
            }
        }
    }

    fun showLivePermissionAndPop(coursePurchaseInfo: PurchaseCourseBean) {
        // The info is cached even when wasSmallLiveBuy isn't 1, so later checks reuse it instead
        // of querying.
        this.coursePurchaseInfo = coursePurchaseInfo
        if (coursePurchaseInfo.wasSmallLiveBuy == 1) {
            obtainLiveCourseBeginInfo()
            livePermissionLiveData.value = false
        }
    }

    fun obtainLiveCourseBeginInfo() {
        repository.obtainLiveCourseBeginInfo {
            // The time is stamped before the result is checked, so a null response also starts the
            // 30-minute throttle.
            lastLiveRequestTime = SystemClock.elapsedRealtime()
            if (it == null) {
                MLog.w("LiveClassControl", "obtainLiveCourseBeginInfo fail")
            } else {
                val status = it.courseStatus
                // A courseStatus of 4 only logs; nothing is posted.
                if (status != null && status == 4) {
                    MLog.w("LiveClassControl", "obtainLiveCourseBeginInfo class break")
                } else {
                    // Being able to enter now takes priority over the countdown case.
                    if (it.canEnterClass()) {
                        // Assigning value is only allowed on the main thread, so this callback
                        // must arrive there.
                        liveCourseBeginLiveData.value = 0 to it
                        MLog.w(
                            "LiveClassControl",
                            "obtainLiveCourseBeginInfo class canEnterClass"
                        )
                    } else if (it.startCountDown()) {
                        // seconds until 10 minutes before the class starts
                        val time = (it.classStartTime - it.currentTime).toInt() - 600
                        // With classStartTime 10,000 and currentTime 9,000, time = 1,000 - 600 =
                        // 400; a start less than 600 seconds away gives a negative value.
                        liveCourseBeginLiveData.value = time to it
                        MLog.w(
                            "LiveClassControl",
                            "obtainLiveCourseBeginInfo class startCountDown $time"
                        )
                    } else {
                        // When neither condition holds, observers get nothing new.
                        MLog.w("LiveClassControl", "obtainLiveCourseBeginInfo ignore pop")
                    }
                }
            }
        }
    }

    /**
     * Skips both the login check and the throttle, and does nothing when the cache is null, for
     * example after resetLiveRequest.
     */
    fun refreshLiveStatus() {
        MLog.w("LiveClassControl", "process status visible refreshLiveStatus = $coursePurchaseInfo")
        if (coursePurchaseInfo != null && coursePurchaseInfo!!.wasSmallLiveBuy == 1) {
            obtainLiveCourseBeginInfo()
        }
    }

}
