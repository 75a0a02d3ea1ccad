/*
 * Requests a cat-coin reward from the server for a user's action on a course, shows a popup that
 * cannot be dismissed, and records rewarded actions so they are not requested again.
 * requestCatCoin returns early when the course id is 0 or when the action is already recorded.
 * Otherwise it posts the request and chooses a popup by eventType in onSuccess. Rewarded actions
 * are kept as "type|userId|courseId" keys in a companion set, which is loaded from and written
 * back to SPUtil under "noNeedGetCoin". "exercise" rewards are held in testCoinNum/testCourseId
 * and only shown when showTestCoinPop is called after the request succeeds.
 */
package com.melberix.lunar.catcoin

import android.content.Context
import com.melberix.lunar.catcoin.bean.CatCoinRequestBody
import com.melberix.lunar.catcoin.pop.FinishClassCatCoinPop
import com.melberix.lunar.catcoin.pop.HomeWorkCatCoinPop
import com.melberix.lunar.catcoin.pop.ShareCatCoinPop
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.MelbeRixHelper
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.SPUtil
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import org.json.JSONObject

/**
 * The constructor is private, so the companion's instance is the only way to get an object.
 */
class CatCoinManager private constructor() {

    private val mCommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    /**
     * 请求猫币
     * @param eventType 用户行为类型 work完成课后作业，study完成课程阅读，share分享课程
     * @param courseId 课程id
     */
    fun requestCatCoin(context: Context, eventType: String, courseId: Long, level: Int = 0, callback: (() -> Unit)? = null) {
        // A course id of 0 sends no request and runs the callback at once.
        if (courseId == 0L) {
            callback?.invoke()
            return
        }
        // "exercise" is never checked against the recorded set. Other types already rewarded for
        // this user and course stop here.
        if(eventType != "exercise" &&  checkDataExist(eventType, MelbeRixHelper.getUserId(), courseId)) {
            callback?.invoke()
            return
        }
        // Clears any held test reward first, so calling showTestCoinPop before this request
        // answers shows nothing.
        testCoinNum = 0
        mCommonService.postCatCoinOffer(
            CatCoinRequestBody(
                courseId, eventType,
                getRewardLevel(level)
            )
        ).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<String>() {
                override fun onSuccess(o: String?) {
                    o?.let {
                        val JSObj = JSONObject(it)
                        // The body must be JSON with an integer "offerNum". Its value is also
                        // stored in cacheCatCoin, even when it is 0.
                        val offerNum = JSObj.getInt("offerNum")
                        cacheCatCoin = offerNum
                        // Zero coins means no popup and nothing is recorded, so the same action
                        // can be requested again later.
                        if (offerNum != 0) {
                            // The coin count is passed as each popup's level argument. Each popup
                            // helper except the test one records the key.
                            when(eventType) {
                                "share" -> showShareCatCoinPop(context, courseId, offerNum, callback)
                                "work" -> showHomeworkCatCoinPop(context, courseId, offerNum, callback)
                                "study" -> showFinishClassCatCoinPop(context, courseId, offerNum, callback)
                                "photoWorkUpload" -> showPhotoWorkCatCoinPop(context, courseId, offerNum, callback)
                                "exercise" -> {
                                    // The callback is not run here; the caller gets it through
                                    // showTestCoinPop.
                                    testCoinNum = offerNum
                                    testCourseId = courseId
                                }
                                else -> callback?.invoke()
                            }
                        } else {
                            callback?.invoke()
                        }
                    }
                }

                // Failures still run the callback so the caller's flow goes on. Nothing is
                // recorded.
                override fun onFailure(errorCode: String?, msg: String?) {
                    MLog.d("CatCoinManager", "喵币发放失败,code:$errorCode;msg:$msg")
                    callback?.invoke()
                }

                override fun onNetError(errorCode: String?, msg: String?) {
                    // Network errors take the same path as server failures.
                    this.onFailure(errorCode, msg)
                }
            })
    }

    /**
     * Shows the held exercise reward once and then zeroes it. For example, after offerNum 5 for
     * course 12, the first call shows a popup with 5 and a second call only runs the callback.
     */
    fun showTestCoinPop(context: Context, callback: (() -> Unit)?) {
        if(testCoinNum != 0) {
            showFinishTestCatCoinPop(context, testCourseId, testCoinNum, callback)
            testCoinNum = 0
        } else {
            callback?.invoke()
        }
    }

    /**
     * 显示分享课程猫币弹窗
     */
    private fun showShareCatCoinPop(context: Context, courseId: Long, level: Int, callback: (() -> Unit)?) {
        // Back press, outside touch and auto-dismiss cannot close this popup. The callback is
        // handed to the popup rather than run here.
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(
                ShareCatCoinPop(
                    context,
                    level,
                    callback
                )
            )
            .show()
        // Recorded after show(), both in memory and in SPUtil, so this share is not requested
        // again for this user and course.
        saveData("share", MelbeRixHelper.getUserId(), courseId, level)
    }

    /**
     * 完成课后作业猫币弹窗
     */
    private fun showHomeworkCatCoinPop(context: Context, courseId: Long, level: Int, callback: (() -> Unit)?) {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(
                HomeWorkCatCoinPop(
                    context,
                    level,
                    callback
                )
            )
            .show()
        saveData("work", MelbeRixHelper.getUserId(), courseId, level)
    }

    /**
     * 完成课程阅读猫币弹窗
     */
    private fun showFinishClassCatCoinPop(context: Context, courseId: Long, level: Int, callback: (() -> Unit)?) {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(FinishClassCatCoinPop(context, level, callback))
            .show()
        saveData("study", MelbeRixHelper.getUserId(), courseId, level)
    }

    /**
     * 完成拍照上传作业猫币弹窗
     */
    private fun showPhotoWorkCatCoinPop(context: Context, courseId: Long, level: Int, callback: (() -> Unit)?) {
        // Uses the same popup as "study", but without status or navigation bar and in view mode.
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .isViewMode(true)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(FinishClassCatCoinPop(context, level, callback))
            .show()
        saveData("photoWorkUpload", MelbeRixHelper.getUserId(), courseId, level)
    }

    /**
     * 完成课后测试猫币弹窗
     */
    private fun showFinishTestCatCoinPop(context: Context, courseId: Long, level: Int, callback: (() -> Unit)?) {
        // Unlike the other helpers, this one records nothing, which matches requestCatCoin
        // skipping the recorded-set check for "exercise".
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(FinishClassCatCoinPop(context, level, callback))
            .show()
    }

    /**
     * level is not part of the key. The whole set is written again on each save.
     */
    private fun saveData(behaviourType: String, userId: Long, courseId: Long, level: Int) {
        doneEventSet.add("$behaviourType|$userId|$courseId")
        SPUtil.getInstance().put("noNeedGetCoin",doneEventSet)
    }

    private fun checkDataExist(behaviourType: String, userId: Long, courseId: Long) = doneEventSet.contains("$behaviourType|$userId|$courseId")

    /**
     * Maps a star rating to the request's level string: 3 gives "question1" and 1 gives
     * "question3". 0 (the default) and any other value give "".
     */
    fun getRewardLevel(level: Int) = when(level) {
        3 -> "question1"
        2 -> "question2"
        1 -> "question3"
        else -> ""
    }

    /**
     * All callers share this state: one held test reward and one set of recorded actions.
     */
    companion object {
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CatCoinManager() }

        var testCoinNum = 0
        var cacheCatCoin = 0
        var testCourseId = 0L
        /**
         * Loaded once, on first use of the companion, into a HashSet copy that saveData can add
         * to.
         */
        private var doneEventSet = HashSet(SPUtil.getInstance().getStringSet("noNeedGetCoin"))
    }
}
