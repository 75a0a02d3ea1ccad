/*
 * Shows a queue of full-screen guide overlays on an Activity, one at a time. Guides are collected
 * with addGuide, and startGuide runs them in the activity's lifecycleScope. For each guide,
 * showGuide suspends until the current overlay's onDismiss fires, so the next guide waits;
 * onAllGuidesComplete runs after the last one. Each guide highlights a blank view placed over its
 * anchor rect on the decor view, and that view is removed again on dismiss. dismissAll cancels the
 * coroutine and empties the list; dismissAllTemporary first sets a flag that stops guides'
 * onGuideDismiss from running.
 */
package com.melberix.lunar.coursemodule.utils

import android.app.Activity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.binioter.guideview.GuideBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 全面屏引导指示器，可根据需求增加自定义内容组件
 * @param overlayView  添加新手引导的UI容器
 */
class CourseGuider(
    private val activity: Activity?,
    private val overlayView: ViewGroup?,
    private val onAllGuidesComplete: () -> Unit
) {

    private val guides: ArrayList<ICourseGuide> = ArrayList()
    private var job: Job? = null
    /**
     * True only while the startGuide coroutine is active; false when no lifecycleScope was
     * available.
     */
    val isRunning get() = job?.isActive == true

    /**
     * 是否强制不执行 onGuideDismiss
     */
    @Volatile
    private var suppressGuideDismissCallback: Boolean = false
    fun addGuide(guide: ICourseGuide) {
        guides.add(guide)
    }

    fun startGuide() {
        job = launch {
            // This filter runs once at start; showGuide checks shouldShowGuide again just before
            // showing.
            for (guide in guides.filter { it.shouldShowGuide() }) {
                showGuide(guide)
            }
            onAllGuidesComplete.invoke()
        }
        // A null job means the activity is not a ComponentActivity, so completion is reported at
        // once without showing any guide.
        if (job == null) {
            onAllGuidesComplete.invoke()
        }
    }

    fun dismissAll() {
        job?.cancel()
        guides.clear()
    }

    /**
     * 在强制销毁时， 请调用该函数，而非 [dismissAll]
     */
    fun dismissAllTemporary() {
        suppressGuideDismissCallback = true
        dismissAll()
    }

    suspend fun showGuide(guide: ICourseGuide) {
        if (!guide.shouldShowGuide()) return
        val activity = activity ?: return
        val rect = guide.getAnchorRect() ?: return
        val view = activity.generateMaskView(rect)
        suspendCancellableCoroutine<Unit> { cont ->
            view?.post {
                val realGuide = GuideBuilder()
                    .setTargetView(view)
                    ?.setAlpha(127)
                    ?.setHighTargetCorner(guide.getCorner())
                    ?.addComponent(guide.getComponent())
                    ?.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                        override fun onShown() {
                            guide.onGuideShown()
                        }

                        override fun onDismiss() {
                            if (!suppressGuideDismissCallback) {
                                guide.onGuideDismiss()
                            }
                            activity.removeMaskView(view)
                            // Resuming lets the loop in startGuide move on to the next guide.
                            cont.resume(Unit)
                        }
                    })
                    ?.createGuide()
                realGuide?.show(activity, overlayView)
                // Cancellation from dismissAll closes the visible overlay.
                cont.invokeOnCancellation {
                    realGuide?.dismiss()
                }
            }
        }
    }

    fun launch(block: suspend CoroutineScope.() -> Unit): Job? {
        return (activity as? ComponentActivity)?.lifecycleScope?.launch { block() }
    }
}
