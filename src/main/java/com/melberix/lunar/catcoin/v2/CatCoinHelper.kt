/*
 * Looks up, merges and updates cat-coin bonus entries held in an in-memory CatCoinDetail, and
 * drives the popups and network calls built around them. getBonusDetail is the shared lookup.
 * isBonusEarned, markBonusRewarded, checkShowCatCoinAnim and obtainCompleteCourseCatCoinV2 all
 * read or flip the completed flag of the entry it returns, so they find nothing until
 * currentCatCoinDetail is set. checkShowCatCoinAnim decides whether to play the reward animation
 * through showCatCoinAnimPop and marks entries completed right after asking for it. Network calls
 * share one lazily built CommonService, which obtainCatCoinDetail ties to the calling activity's
 * lifecycle so that onDestroy drops it.
 */
package com.melberix.lunar.catcoin.v2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import cn.melberix.cv.popup.CuPopupManager
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.AttachPopupView
import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.cv.popup.core.BubbleAttachPopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.enums.PopupPosition

import com.melberix.live.R
import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.bean.CatCoinDetail
import com.melberix.lunar.catcoin.v2.bean.CatCoinOffer
import com.melberix.lunar.catcoin.v2.bean.request.CatCoinRequest
import com.melberix.lunar.catcoin.v2.pop.CatCoinAnimPopView
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.http.RetrofitManager

/**
 * Singleton, so every field below is shared by all callers; as a DefaultLifecycleObserver it is
 * attached to activity lifecycles by obtainCatCoinDetail.
 */
object CatCoinHelper : DefaultLifecycleObserver {
    /**
     * Built on first use by requireCommonService and reset to null in onDestroy, so the next
     * request builds a fresh service.
     */
    private var mCommonService: CommonService? = null
    /**
     * Cached bonus data that every lookup reads; entries inside it are changed in place when
     * bonuses are marked completed, and dispose clears it.
     */
    var currentCatCoinDetail: CatCoinDetail? = null
    /**
     * Cached course-completion offer, returned as-is by obtainCompleteCourseCatCoinV2 while
     * non-null and cleared by clearCompleteCourseCatCoin.
     */
    var completeCourseCatCoinOffer: CatCoinOffer? = null

    /**
     * @param courseId       课程id
     * @param linkId         环节id
     * @param stepId         打卡id
     * @param questionId     问题id
     * @param packageId      课程包id
     * @param catCoinType    不同的环节领取的喵币对应的类型
     */
    fun getBonusDetail(
        courseId: String? = null,
        linkId: String? = null,
        stepId: String? = null,
        questionId: String? = null,
        packageId: Long? = null,
        catCoinType: Int? = null,
    ): CatCoinDetail.UserCourseBonusDetail? {
        // Walks every userCourseBonus group and its userCourseBonusDetailList in order and returns
        // the first entry that matches. It returns null if currentCatCoinDetail or a list is null
        // or if nothing matches. Every branch that assigns this variable also returns at once, so
        // it stays null until a return.
        var courseCatCoinBonus: CatCoinDetail.UserCourseBonusDetail? = null

        currentCatCoinDetail?.userCourseBonus?.let { courseBonus ->

            for (courseBonusItem in courseBonus) {

                courseBonusItem.userCourseBonusDetailList?.let { courseBonusDetailList ->
                    for (courseBonusDetailItem: CatCoinDetail.UserCourseBonusDetail in courseBonusDetailList) {

                        // An entry is considered only when its courseId is non-blank and equals
                        // courseId and its type equals catCoinType; a null courseId argument
                        // therefore never matches.
                        if (courseBonusDetailItem.courseId.isNullOrBlank() ||
                            courseBonusDetailItem.courseId != courseId ||
                            courseBonusDetailItem.type != catCoinType
                        ) {
                            continue
                        }

                        // WORK_SUBMIT and COURSE_COMPLETION accept the first course and type
                        // match. WATCH_LIVE and WATCH_LIVE_REPLAY also need a non-blank, equal
                        // linkId. GENERAL_WORK_SUBMIT needs both linkId and stepId, and
                        // PYTHON_OJ_QUESTION needs only stepId. Entries that fail these checks
                        // fall through to the next entry. For any other type, the first entry
                        // whose course and type match ends the whole search with null.
                        when (catCoinType) {
                            // 喵币类型：课堂作业提交
                            CatCoinTypeEnum.WORK_SUBMIT.type -> {
                                courseCatCoinBonus = courseBonusDetailItem
                                return@getBonusDetail courseCatCoinBonus
                            }

                            // 喵币类型：通用作业提交
                            CatCoinTypeEnum.GENERAL_WORK_SUBMIT.type -> {
                                // Example: linkId "12" with stepId "s3" matches an entry holding
                                // linkId "12" and stepId "s3"; an entry with linkId "12" and a
                                // blank stepId is skipped.
                                if (!courseBonusDetailItem.linkId.isNullOrBlank()) {
                                    if (courseBonusDetailItem.linkId == linkId) {
                                        if (courseBonusDetailItem.stepId.isNullOrBlank()) {
                                            continue
                                        }
                                        if (courseBonusDetailItem.stepId == stepId) {
                                            courseCatCoinBonus = courseBonusDetailItem
                                            return@getBonusDetail courseCatCoinBonus
                                        }
                                    }
                                }
                            }

                            // 喵币类型：python题目提交获取
                            CatCoinTypeEnum.PYTHON_OJ_QUESTION.type -> {
                                if (courseBonusDetailItem.stepId.isNullOrBlank()) {
                                    continue
                                }
                                if (courseBonusDetailItem.stepId == stepId) {
                                    courseCatCoinBonus = courseBonusDetailItem
                                    return@getBonusDetail courseCatCoinBonus
                                }
                            }

                            // 喵币类型：课程完结
                            CatCoinTypeEnum.COURSE_COMPLETION.type -> {
                                courseCatCoinBonus = courseBonusDetailItem
                                return@getBonusDetail courseCatCoinBonus
                            }

                            // 喵币类型：观看课堂直播
                            CatCoinTypeEnum.WATCH_LIVE.type -> {
                                if (!courseBonusDetailItem.linkId.isNullOrBlank()) {
                                    if (courseBonusDetailItem.linkId == linkId) {
                                        courseCatCoinBonus = courseBonusDetailItem
                                        return@getBonusDetail courseCatCoinBonus
                                    }
                                }
                            }

                            // 喵币类型：观看课堂直播回放
                            CatCoinTypeEnum.WATCH_LIVE_REPLAY.type -> {
                                if (!courseBonusDetailItem.linkId.isNullOrBlank()) {
                                    if (courseBonusDetailItem.linkId == linkId) {
                                        courseCatCoinBonus = courseBonusDetailItem
                                        return@getBonusDetail courseCatCoinBonus
                                    }
                                }
                            }
                            else -> return@getBonusDetail courseCatCoinBonus
                        }
                    }
                }
            }
        }
        // Reached only when no entry matched, so this returns null.
        return courseCatCoinBonus
    }

    /**
     * 判断喵币是否已领取
     */
    fun isBonusEarned(
        courseId: String? = null,
        linkId: String? = null,
        stepId: String? = null,
        questionId: String? = null,
        packageId: Long? = null,
        catCoinType: Int? = null
    ): Boolean? {
        // Null means no matching entry, which callers must keep apart from false. courseId and
        // linkId pass through toString(), so a null argument becomes the text "null" and only
        // matches an entry holding that text.
        return getBonusDetail(
            courseId = courseId.toString(),
            linkId = linkId.toString(),
            stepId = stepId,
            packageId = packageId,
            catCoinType = catCoinType
        )?.completed
    }

    /**
     * 标记喵币已领取
     */
    fun markBonusRewarded(
        courseId: String?,
        linkId: String?,
        catCoinType: Int,
        completed: Boolean
    ) {
        // Sets completed on the cached entry itself, so later lookups see the new value. No stepId
        // is passed, so GENERAL_WORK_SUBMIT and PYTHON_OJ_QUESTION entries, which compare stepId,
        // are never found and stay unchanged.
        getBonusDetail(courseId = courseId.toString(), linkId = linkId.toString(), catCoinType = catCoinType)?.let {
            it.completed = completed
        }
    }

    /**
     * 显示领取喵币的气泡
     */
    fun showCatCoinGuideBubble(context: Context?, view: View?) {
        // A null context shows nothing. The bubble is anchored to view, uses larger offsets on pad
        // devices, and closes on an outside touch or by itself.
        context ?: return
        CvPopup.with(context)
            .config(
                PopupOptions()
                    .isDestroyOnDismiss(false)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(true)
                    .atView(view)
                    .offsetX(if (isPadDevice()) -dimen(R.dimen.pad_dp_18) else -dimen(R.dimen.dp_11))
                    .offsetY(if (isPadDevice()) dimen(R.dimen.pad_dp_2) else dimen(R.dimen.dp_3)),
            )
            .asCustom(
                object : AttachPopupView(context) {
                    override fun getImplLayoutId(): Int {
                        // Picks the tablet layout when ScreenUtils reports a pad.
                        return if (ScreenUtils.isPad(context)) {
                            R.layout.popup_catcoin_v2_guide_tablet
                        } else {
                            R.layout.popup_catcoin_v2_guide
                        }
                    }

                    override fun onCreate() {
                        super.onCreate()
                        // Auto-dismisses 3000 ms after the popup is created.
                        handler.postDelayed({
                            dismiss()
                        }, 3000)
                    }

                    override fun beforeDismiss() {
                        super.beforeDismiss()
                        // Removes the pending auto-dismiss when the bubble closes earlier, so the
                        // delayed dismiss does not run against a popup that is already gone.
                        handler.removeCallbacksAndMessages(null)
                    }
                },
            ).show()
    }

    /**
     * 显示cat-coin彩蛋喵币的气泡
     */
    fun showCatCoinExtraRewardBubble(context: Context?, view: View?, msgContent: String?) {
        context ?: return
        // Computed once here for the offset and the bubble shape below; the layout choice queries
        // ScreenUtils again.
        val isPad = ScreenUtils.isPad(context)
        CvPopup.with(context)
            .config(
                PopupOptions()
                    .isDestroyOnDismiss(false)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(true)
                    .popupPosition(PopupPosition.Top)
                    .atView(view)
                    .offsetX(if (isPad) dimen(R.dimen.pad_dp_20) else dimen(R.dimen.dp_16)),
            )
            .asCustom(
                object : BubbleAttachPopupView(context) {
                    override fun getImplLayoutId(): Int {
                        return if (ScreenUtils.isPad(context)) {
                            R.layout.popup_catcoin_v2_bubble_tablet
                        } else {
                            R.layout.popup_catcoin_v2_bubble
                        }
                    }

                    override fun onCreate() {
                        super.onCreate()
                        val bubbleRadius: Int
                        val arrowRadius: Int
                        val arrowWidth: Int
                        val arrowHeight: Int
                        val bubbleShadowSize: Int
                        // Bubble radius, arrow size and shadow come from pad or phone dimensions;
                        // the bubble then gets a two-color horizontal gradient and a gray shadow.
                        if (isPad) {
                            bubbleRadius = dimen(R.dimen.pad_dp_50)
                            arrowRadius = dimen(R.dimen.pad_dp_3)
                            arrowWidth = dimen(R.dimen.pad_dp_7)
                            arrowHeight = dimen(R.dimen.pad_dp_7)
                            bubbleShadowSize = dimen(R.dimen.pad_dp_4)
                        } else {
                            bubbleRadius = dimen(R.dimen.dp_30)
                            arrowRadius = dimen(R.dimen.dp_2)
                            arrowWidth = dimen(R.dimen.dp_6)
                            arrowHeight = dimen(R.dimen.dp_6)
                            bubbleShadowSize = dimen(R.dimen.dp_4)
                        }
                        setBubbleLinearGradient(
                            intArrayOf(Color.parseColor("#FF8513"), Color.parseColor("#FFC228")),
                            null,
                            0f
                        )
                            .setBubbleRadius(bubbleRadius)
                            .setBubbleShadowSize(bubbleShadowSize)
                            .setBubbleShadowColor(Color.GRAY)
                            .setArrowRadius(arrowRadius)
                            .setArrowWidth(arrowWidth)
                            .setArrowHeight(arrowHeight)
                        // A null message keeps whatever text the layout's gift_msg view already
                        // has.
                        msgContent?.let {
                            findViewById<TextView>(R.id.gift_msg).text = msgContent
                        }
                    }
                },
            )
            .show()
    }

    /**
     * 显示所有任务弹框
     */
    fun showCatCoinDetailPop(popManager: CuPopupManager, view: BasePopupView?, maxHeight: Int, function: (() -> Unit)?) {
        // With a null view nothing is added and function is never called; otherwise function runs
        // from the popup's dismiss callback.
        view?.let {
            popManager.addComponent(
                it,
                PopupOptions()
                    .isDestroyOnDismiss(false)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .enableDrag(false)
                    .maxHeight(maxHeight)
                    .shadowBgColor(ContextCompat.getColor(it.context, R.color.transparent_bg))
                    .dismissOnTouchOutside(true)
                    .setOnDismissCallback {
                        function?.invoke()
                    },
            ).start()
        }
    }

    /**
     * 课堂作业提交时，合并课堂作业提交与通用作业提交的喵币信息（通用作业已领取时只取课堂作业的）；
     * 喵币未领取时展示领喵币动效，并标记为已领取
     */
    fun checkShowCatCoinAnim(
        context: Context?,
        catCoinType: Int?,
        courseId: Long?,
        linkId: Long?,
        questionId: Long?,
        packageId: Long?,
        stepId: String?,
        function: ((Boolean) -> Unit)?,
    ) {
        // courseBonusDetail is what gets shown; bonusCourseDetail and bonusLinkDetail keep the
        // cached WORK_SUBMIT and GENERAL_WORK_SUBMIT entries so they can be marked completed
        // afterwards.
        var courseBonusDetail: CatCoinDetail.UserCourseBonusDetail? = null
        var bonusCourseDetail: CatCoinDetail.UserCourseBonusDetail? = null
        var bonusLinkDetail: CatCoinDetail.UserCourseBonusDetail? = null

        // For WORK_SUBMIT, the classroom-work and general-work entries with the same course, link
        // and step are combined into one new entry; other types use their own entry directly.
        if (catCoinType == CatCoinTypeEnum.WORK_SUBMIT.type) {
            bonusCourseDetail =
                getBonusDetail(
                    courseId = courseId.toString(),
                    linkId = linkId.toString(),
                    stepId = stepId,
                    packageId = packageId,
                    catCoinType = CatCoinTypeEnum.WORK_SUBMIT.type
                )

            bonusLinkDetail =
                getBonusDetail(
                    courseId = courseId.toString(),
                    linkId = linkId.toString(),
                    stepId = stepId,
                    packageId = packageId,
                    catCoinType = CatCoinTypeEnum.GENERAL_WORK_SUBMIT.type
                )

            // A completed general-work entry is left out of the title and both sums. Example:
            // course entry title A with 0 of 10 and an open link entry title B with 0 of 5 give
            // "A+B" with 0 of 15; if the link entry is completed, the result is "A" with 0 of 10.
            val isAllComplete: Boolean = bonusLinkDetail?.completed == true

            var titles: String? = if (isAllComplete || bonusLinkDetail?.title == null) {
                bonusCourseDetail?.title
            } else {
                bonusCourseDetail?.title + "+" + bonusLinkDetail?.title
            }
            var gotNum: Int? = null
            if (isAllComplete) {
                gotNum = bonusCourseDetail?.gainMiaoCoins
            } else {
                gotNum = (bonusCourseDetail?.gainMiaoCoins ?: 0) + (bonusLinkDetail?.gainMiaoCoins ?: 0)
            }

            var shouldGotNum: Int? = null
            if (isAllComplete) {
                shouldGotNum = bonusCourseDetail?.totalMiaoCoins
            } else {
                shouldGotNum = (bonusCourseDetail?.totalMiaoCoins ?: 0) + (bonusLinkDetail?.totalMiaoCoins ?: 0)
            }

            // A fresh object not held in currentCatCoinDetail, so marking it completed would not
            // reach the cache; the branch below marks the two source entries instead.
            courseBonusDetail = CatCoinDetail.UserCourseBonusDetail(
                title = titles,
                courseId = bonusCourseDetail?.courseId,
                linkId = bonusCourseDetail?.linkId,
                stepId = bonusCourseDetail?.stepId,
                questionId = bonusCourseDetail?.questionId,
                type = bonusCourseDetail?.type,
                gainMiaoCoins = gotNum,
                totalMiaoCoins = shouldGotNum
            )
        } else {
            courseBonusDetail =
                getBonusDetail(
                    courseId = courseId.toString(),
                    linkId = linkId.toString(),
                    stepId = stepId,
                    packageId = packageId,
                    catCoinType = catCoinType
                )
        }

        // 课堂作业提交：课堂作业的喵币不存在或已领取时不展示
        val isAllComplete: Boolean =
            catCoinType == CatCoinTypeEnum.WORK_SUBMIT.type &&
                (bonusCourseDetail == null || bonusCourseDetail.completed == true)
        // WORK_SUBMIT stops here when its own classroom-work entry is missing or completed, even
        // if the general-work entry is still open.
        if (isAllComplete) {
            function?.invoke(false)
        } else {
            // Otherwise the animation runs only for an entry that is not completed, has a positive
            // totalMiaoCoins and has a non-null gainMiaoCoins below it; every other case reports
            // false. Example: gain 3 of 10 shows the animation with 10, while gain 10 of 10, a
            // total of 0 or a missing entry report false.
            if (courseBonusDetail?.completed == true) {
                function?.invoke(false)
            } else if ((courseBonusDetail?.totalMiaoCoins ?: -1) <= 0) {
                function?.invoke(false)
            } else {
                val gainMiaoCoins = courseBonusDetail?.gainMiaoCoins
                if (gainMiaoCoins == null || gainMiaoCoins >= (courseBonusDetail?.totalMiaoCoins ?: -1)) {
                    function?.invoke(false)
                } else {
                    // The animation gets the full totalMiaoCoins, not the remainder; function is
                    // handed on, and showCatCoinAnimPop reports false itself if the popup can't be
                    // shown.
                    showCatCoinAnimPop(
                        context,
                        courseBonusDetail?.title,
                        courseBonusDetail?.totalMiaoCoins,
                        function = function
                    )
                    // Completion is written right after the popup is requested, not when it
                    // closes, so a second check for the same entry returns false at once.
                    if (catCoinType == CatCoinTypeEnum.WORK_SUBMIT.type) {
                        bonusCourseDetail?.completed = true
                        bonusLinkDetail?.completed = true
                    } else {
                        courseBonusDetail?.completed = true
                    }
                }
            }
        }
    }

    /**
     * 显示领喵币丢喵币动效
     */
    fun showCatCoinAnimPop(
        context: Context?,
        title: String? = "",
        totalMiaoCoins: Int? = 0,
        subtitle: String? = null,
        function: ((Boolean) -> Unit)? = null,
    ) {
        // Without a context, the caller receives false at once and no popup is built.
        if (context == null) {
            function?.invoke(false)
            return
        }

        // Black backdrop with no animation that ignores back presses, outside touches and
        // auto-dismiss, so closing is left to CatCoinAnimPopView, whose callback reports true.
        val result =
            CvPopup.with(context)
                .config(
                    PopupOptions()
                        .isDestroyOnDismiss(false)
                        .hasNavigationBar(false)
                        .hasStatusBar(false)
                        .isViewMode(true)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .autoDismiss(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .shadowBgColor(ContextCompat.getColor(context, R.color.black))
                )
                .asCustom(
                    CatCoinAnimPopView(context, title, totalMiaoCoins, subtitle, { function?.invoke(true) })
                )
                .show()

        // A null result from show() is reported as false.
        if (result == null) {
            function?.invoke(false)
        }
    }

    /**
     * 获取课程完结可领取的喵币
     */
    fun obtainCompleteCourseCatCoinV2(
        context: Context?,
        courseId: Long?,
        linkId: Long?,
        questionId: Long?,
        packageId: Long?,
        function: ((CatCoinOffer?) -> Unit)?,
    ) {
        // Local copy of the cached offer; a non-null cache is returned without looking at the
        // bonus data.
        var completeCourseCatCoinOffer: CatCoinOffer? = completeCourseCatCoinOffer

        completeCourseCatCoinOffer?.let {
            function?.invoke(it)
            return
        }

        val detail: CatCoinDetail.UserCourseBonusDetail? =
            getBonusDetail(
                courseId = courseId.toString(),
                linkId = linkId.toString(),
                catCoinType = CatCoinTypeEnum.COURSE_COMPLETION.type
            )

        // An uncompleted COURSE_COMPLETION entry becomes an offer of its totalMiaoCoins and title;
        // a completed or missing entry gives null. This method does not write the cache.
        detail?.let {
            if (it.completed != true) {
                function?.invoke(CatCoinOffer(it.totalMiaoCoins, it.title))
                return
            }
        }
        function?.invoke(null)
    }

    /**
     * 上报观看直播/直播回放
     */
    fun reportRewardCoin(
        catCoinType: Int,
        courseId: Long?,
        linkId: Long?,
        packageId: Long?,
        termId: Long?,
        function: ((CatCoinOffer?) -> Unit)?,
    ) {
        // Only the two watch types map to a behaviour name; any other type sends an empty
        // behaviourType.
        var type: String = when (catCoinType) {
            CatCoinTypeEnum.WATCH_LIVE.type -> {
                "WATCH_LIVE"
            }
            CatCoinTypeEnum.WATCH_LIVE_REPLAY.type -> {
                "WATCH_LIVE_REPLAY"
            }
            else -> {
                ""
            }
        }
        // Null ids become 0, and Long ids are narrowed with toInt(), which keeps only the low 32
        // bits of larger values.
        val request =
            CatCoinRequest(
                courseId = courseId?.toInt() ?: 0,
                linkId = linkId?.toInt() ?: 0,
                behaviourType = type,
                accuracy = 100,
                packageId = packageId?.toInt() ?: 0,
                termId = termId?.toInt() ?: 0
            )

        requireCommonService().postCatCoinOfferV2(request)
            .compose(ThreadScheduler.compose())
            .subscribe(
                object : CommonSubcriber<CatCoinOffer>() {
                    override fun onSuccess(t: CatCoinOffer?) {
                        // A null body, or an offerNum that is null, 0 or negative, is reported as
                        // null, so function gets an offer only when offerNum is positive.
                        if (t != null && (t.offerNum ?: -1) > 0) {
                            // 发放数量大于 0 才回调发放结果
                            function?.invoke(t)
                        } else {
                            function?.invoke(null)
                        }
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        MLog.d("CatCoinHelper", "喵币发放失败,code:$code;msg:$msg")
                        function?.invoke(null)
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        // Network errors take the same path as server failures: logged, then null.
                        onFailure(code, msg)
                    }
                },
            )
    }

    /**
     * 获取喵币
     */
    fun obtainCatCoinDetail(
        context: Context?,
        bean: CourseDownloadRelativeBean?,
        function: ((CatCoinDetail?) -> Unit)?,
    ) {
        (context as? ComponentActivity)?.lifecycle?.apply {
            // Removing before adding keeps a single registration of the singleton on this
            // lifecycle; when the activity is destroyed, onDestroy drops the cached service.
            removeObserver(CatCoinHelper)
            addObserver(CatCoinHelper)
        }

        // Missing package and term ids are sent as 0, and a missing course id as "0".
        requireCommonService()
            .obtainMiaoCoinListV4(bean?.packageId ?: 0, bean?.termId ?: 0, bean?.courseId?.toString() ?: "0")
            .compose(ThreadScheduler.compose())
            .subscribe(
                object : CommonSubcriber<CatCoinDetail>() {
                    override fun onSuccess(t: CatCoinDetail?) {
                        // Results for a destroyed activity are dropped without calling function,
                        // so such a caller receives no callback at all.
                        if (context is Activity && context.isDestroyed) {
                            return
                        }
                        function?.invoke(t)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        if (context is Activity && context.isDestroyed) {
                            return
                        }
                        function?.invoke(null)
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        onFailure(code, msg)
                    }
                },
            )
    }

    /**
     * 观看直播/直播回放是否时长足够
     */
    fun isWatchEnoughTime(
        watchTime: Long?,
        statsType: String,
    ): Boolean {
        // Thresholds come from bonusConfig in seconds; a missing config or value yields -1, which
        // counts as not enough.
        val watchEnoughTime =
            when (statsType) {
                "WATCH_LIVE" -> {
                    currentCatCoinDetail?.bonusConfig?.liveViewingDuration ?: -1
                }
                "WATCH_LIVE_REPLAY" -> {
                    currentCatCoinDetail?.bonusConfig?.liveRecordingViewingDuration ?: -1
                }
                else -> {
                    return false
                }
            }
        if (watchEnoughTime < 0) {
            return false
        }
        // watchTime is compared in milliseconds. Example: liveViewingDuration 300 needs a
        // watchTime of at least 300000, and a null watchTime counts as -1 and fails.
        return (watchTime ?: -1) >= watchEnoughTime * 1000 // 目标时长是秒
    }

    fun clearCompleteCourseCatCoin() {
        completeCourseCatCoinOffer = null
    }

    fun requireCommonService(): CommonService {
        if (mCommonService == null) {
            // Created once through RetrofitManager's httpDnsCreate and reused until onDestroy
            // clears it.
            mCommonService = RetrofitManager.get().httpDnsCreate(CommonService::class.java)
        }
        return mCommonService!!
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        // Clearing the service lets the next request build a new one; the cached bonus data and
        // offer are kept.
        mCommonService = null
    }

    fun dispose() {
        // Only the bonus data is cleared; the course-completion offer and the service are left as
        // they are.
        currentCatCoinDetail = null
    }

    fun isAllCompleted(detail: CatCoinDetail): Boolean {
        // Reads userCourseBonusList, not the userCourseBonusDetailList that getBonusDetail uses.
        // Only an explicit completed == false counts as unfinished, so null flags and empty or
        // missing lists give true.
        for (config in detail.userCourseBonus ?: emptyList()) {
            for (bonus in config.userCourseBonusList ?: emptyList()) {
                if (bonus.completed == false) return false
            }
        }
        return true
    }

    fun getGotCoinCount(detail: CatCoinDetail?): Int? {
        // Sums positive gainMiaoCoins and additionalGainMiaoCoins over every userCourseBonusList
        // entry; null, zero or negative values add nothing. Example: gains 5 and -1 plus an
        // additional 2 give 7. The result is never null and is 0 for a null detail.
        var totalCoins = 0
        detail?.userCourseBonus?.forEach { config ->
            config.userCourseBonusList?.forEach { bonus ->
                val coins = bonus.gainMiaoCoins?.takeIf { it > 0 }
                if (coins != null) {
                    totalCoins += coins
                }

                val additionalCoins = bonus.additionalGainMiaoCoins?.takeIf { it > 0 }
                if (additionalCoins != null) {
                    totalCoins += additionalCoins
                }
            }
        }
        return totalCoins
    }

    fun checkHideStvCatCoin(
        detail: CatCoinDetail?,
        isAllFinish: Boolean,
    ): Boolean {
        // 如果是全部完成，则需要判断喵币总数是否为 0；如果是未全部完成，则需要判断剩余喵币数是否为 0
        var hide: Boolean = false
        // A null detail or null count is not equal to 0, so the view stays shown in either case.
        if (isAllFinish) {
            if (detail?.totalBonusNum == 0) {
                hide = true
            }
        }
        if (!isAllFinish) {
            if (detail?.remainingCoins == 0) {
                hide = true
            }
        }
        return hide
    }
}
