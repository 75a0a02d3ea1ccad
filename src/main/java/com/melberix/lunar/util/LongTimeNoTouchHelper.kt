/*
 * Shows an inactivity nudge for a course step. A LongTimeNoTouchListener ViewModel, scoped to the
 * fragment, counts idle seconds and calls back into this helper. On the first callback the helper
 * reports the inactivity to the server, and on a later callback it may show a highlight guide over
 * the target view. init() must run before start() or pause() has any effect, because both act on
 * the listener that init() creates. The guide is rate-limited per user through two SPUtil keys:
 * one for the number of times it was shown and one for the time it was last shown.
 */
package com.melberix.lunar.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.melberix.lunar.R
import com.melberix.lunar.bean.LongTimeNoTouchRequest
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.lunar.coursemodule.utils.hasUnUnlockTips
import com.melberix.lunar.pop.guide.TextViewGuideComponent
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.SPUtil

class LongTimeNoTouchHelper(
    var view: View?,
    val fragment: Fragment,
    val reportmap: Map<String, String>,
    var needMaskBlack: Boolean = false,
    var isLinkFinished: Boolean = false,
    var currentStepData: NormalDetailStep? = null,
    var courseDetailLink: CourseDetailLink? = null,
    var shouldShowTaskPopup: Boolean = false
) {
    /**
     * Set on the first callback and never cleared here, so every later callback takes the guide
     * branch instead of reporting again.
     */
    private var isReportLongTimeNoTouch = false
    /**
     * Once set, no further guide is attempted by this helper, even if the view was hidden and
     * nothing was shown.
     */
    private var isShowOverTimeGuide = false
    private var longTimeNoTouchListener: LongTimeNoTouchListener? = null
    private var overtimeGuide: Guide? = null
    private var rootView: ViewGroup? = null
    private var x = 0f
    private var y = 0f
    /**
     * Captured once at construction and used as "now" in the seven-day check. It is also the
     * default for the last-shown time, so when no value is stored the difference is 0.
     */
    private var time = System.currentTimeMillis()
    private var isCanRestart = true

    /**
     * Builds a 15dp placeholder at the given dp offsets and adds it to rootView when one exists.
     * The view is returned either way, so it may be unattached and never shown.
     */
    fun createView(top: Float, left: Float, context: Context): View {
        val addView = View(context)
        addView.x = dp2px(context, left).toFloat()
        addView.y = dp2px(context, top).toFloat()
        addView.layoutParams = ViewGroup.LayoutParams(
            context.resources.getDimensionPixelSize(com.melberix.live.R.dimen.dp_15),
            context.resources.getDimensionPixelSize(com.melberix.live.R.dimen.dp_15)
        )
        rootView?.addView(addView)
        return addView
    }

    /**
     * Re-enables restarting on every call, but creates and wires the listener only the first time.
     */
    fun init() {
        isCanRestart = true
        if (longTimeNoTouchListener != null) return
        longTimeNoTouchListener =
            ViewModelProvider(fragment).get(LongTimeNoTouchListener::class.java)
        longTimeNoTouchListener?.listen {
            if (!isReportLongTimeNoTouch) {
                isReportLongTimeNoTouch = true
                // Missing course data falls back to 0 or an empty step id, and subscribe() with no
                // observer ignores the result.
                RetrofitManager.get().create(CommonService::class.java)
                    .reportCreationStepInActive(
                        LongTimeNoTouchRequest(
                            courseDetailLink?.courseInfo?.termId ?: 0L,
                            courseDetailLink?.courseInfo?.courseId ?: 0,
                            courseDetailLink?.staticLink?.id ?: 0,
                            currentStepData?.id ?: ""
                        )
                    )
                    .compose(ThreadScheduler.compose())
                    .subscribe()
            } else {
                if (isShowOverTimeGuide) return@listen
                if (isLinkFinished) return@listen
                // only when there is a step and it has no locked tips
                if (currentStepData?.hasUnUnlockTips() != false) return@listen
                if (shouldShowTaskPopup) return@listen
                isShowOverTimeGuide = true
                val userId = MelbeRixHelper.userId
                val overtimeCount = SPUtil.getInstance().getInt("$userId overtimeCount", 0)
                val lastTime = SPUtil.getInstance().getLong("$userId overtimeLast", time)
                // && binds tighter than ||. The guide shows if it was never shown, or if it was
                // shown fewer than 3 times and more than 604,800,000 ms have passed since the last
                // showing. For example, a count of 1 and a last showing 8 days earlier gives
                // 691,200,000 ms, which is greater, so the guide shows.
                if (overtimeCount == 0 || overtimeCount < 3 && time - lastTime > 7 * 24 * 60 * 60 * 1000) {
                    if (view == null && rootView != null) {
                        view = fragment.context?.let { createView(x, y, it) }
                    }
                    // The count and time are stored only when the target is visible. Otherwise
                    // nothing is shown, and the flag set above blocks further tries.
                    if (view?.isShown == true) {
                        SPUtil.getInstance().put("$userId overtimeCount", overtimeCount + 1)
                        SPUtil.getInstance().put("$userId overtimeLast", time)
                        fragment.context?.let { CmHelper.sendOverTimeEvent(it, reportmap) }
                        // Posting to the view's queue defers building the guide until the view's
                        // pending work has run.
                        view?.post {
                            showGuide()
                        }
                    }
                }
            }
        }
    }


    /**
     * A non-null argument is stored first. If isCanRestart is then false, the countdown is not
     * reset.
     */
    fun start(b: Boolean? = null) {
        if (b != null) isCanRestart = b
        if (!isCanRestart) return
        longTimeNoTouchListener?.restart()
    }

    /**
     * Always stops the countdown. Passing false also blocks start() until start(true) or init() is
     * called.
     */
    fun pause(b: Boolean? = null) {
        if (b != null) isCanRestart = b
        longTimeNoTouchListener?.onPause()
    }

    /**
     * True only while a guide from showGuide is held; dismiss() clears that reference.
     */
    fun isShow() = isShowOverTimeGuide && overtimeGuide != null

    fun dismiss() {
        overtimeGuide?.dismiss()
        overtimeGuide = null
    }


    fun showGuide() {
        val builder = GuideBuilder()
        // needMaskBlack gives a half-opaque mask (alpha 127) instead of a transparent one. On
        // pads, the negative 4dp paddings shrink the highlight on both sides.
        builder.setTargetView(view).setAlpha(if (needMaskBlack) 127 else 0).setAutoDismiss(true)
            .setHighTargetCorner(dimen(com.melberix.live.R.dimen.dp_50)).apply {
                if (ScreenUtils.isPad(fragment.context)) {
                    setHighTargetPaddingLeft(-dimen(com.melberix.live.R.dimen.dp_4))
                    setHighTargetPaddingRight(-dimen(com.melberix.live.R.dimen.dp_4))
                }
            }
        builder.addComponent(
            TextViewGuideComponent(
                R.drawable.new_task, string(R.string.creation_step_overtime_guide_tips), 0,
                if (ScreenUtils.isPad(fragment.context)) -10 else -5
            )
        )
        val guide: Guide = builder.createGuide()
        // The guide is shown on the fragment's activity and kept so that dismiss() and isShow()
        // can reach it.
        guide.show(fragment.activity)
        overtimeGuide = guide
    }
}
