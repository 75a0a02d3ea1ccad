/*
 * Manages an AssistWindow overlay in the fragment's root view, along with a timer view model and a
 * delayed contact-teacher IM bubble. showCatView creates or reuses the window and adds it to the
 * root. checkVisibleCat then shows it and starts or restarts the timer, whose listener calls
 * showGuideView. assistVisible gates every show path. needShowContactTeacherGuide and
 * isShowDragGuide defer the IM bubble until the window is visible and no drag guide is up. release
 * detaches the window and drops the timer, so the next showCatView starts fresh.
 */
package com.melberix.lunar.coursemodule.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.melberix.im.R
import com.melberix.lunar.assist.utils.AssisGuideTimeTouchListener
import com.melberix.lunar.assist.view.GuideView
import com.melberix.lunar.assist.view.AssistWindow
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.im.IMCatGuideHelper
import com.melberix.lunar.coursemodule.step.CSNemoFragment

/**
 * clickCallback receives 0 plus the window's flag on a cat click, or 1 with false from the
 * unread-count view.
 */
class CSNemoCatHelper(
    val fragment: CSNemoFragment?,
    private val clickCallback: ((Int, Boolean) -> Unit)?
) {
    companion object

    /**
     * Starts as null, so only an explicit false blocks showing.
     */
    val assistVisible = MutableLiveData<Boolean>()
    private var assistGuideHelper: AssisGuideTimeTouchListener? = null
    private var assistWindow: AssistWindow? = null
    private var hasXueBan: Boolean = false
    private var needShowContactTeacherGuide: Boolean = false
    private var contactTeacherGuideRun: Runnable? = null
    private var courseId: Long? = null
    private var isShowDragGuide = false

    fun setHasXueBan(hasXueBan: Boolean) {
        this.hasXueBan = hasXueBan
    }

    /**
     * sidebarCount is the child index, and null becomes -1, which appends at the end.
     */
    fun showCatView(teacherID: View?, sidebarCount: Int?) {
        val rootView = fragment?.getRootView() ?: return
        val ctx = fragment.context ?: return
        val assistView = requireCatView(ctx)
        assistView.addUnreadCountView(teacherID) {
            clickCallback?.invoke(1, false)
        }
        if (rootView.indexOfChild(assistView) == -1) {
            rootView.addView(assistView, sidebarCount ?: -1)
        }

        checkVisibleCat()
    }

    /**
     * On the first call, the timer view model comes from the fragment's ViewModelProvider, so it
     * is scoped to that fragment. Later calls only restart it.
     */
    fun checkVisibleCat() {
        if (assistVisible.value == false) {
            return
        }
        assistWindow?.visible()
        // With no fragment, or a detached one, and no helper yet, restart runs on null and no
        // timer starts.
        if (assistGuideHelper != null || fragment == null || fragment.isDetached) {
            assistGuideHelper?.restart()
        } else {
            assistGuideHelper = ViewModelProvider(fragment)
                .get(AssisGuideTimeTouchListener::class.java)
            assistGuideHelper?.listen { showGuideView() }
            assistGuideHelper?.launch()
        }
        if(needShowContactTeacherGuide){
            checkShowImCatGuide()
        }
    }

    fun hideCatView() {
        assistWindow?.gone()
        pauseGuideCountdown()
    }

    /**
     * False until requireCatView has created the window.
     */
    fun isShowing() = assistWindow?.visibility == View.VISIBLE

    fun getCatView() = assistWindow

    fun updateLeftSideBarWidth() {
        val rootView = fragment?.getRootView() ?: return
        // Uses the right edge of the root's view with id left, or 0 if that view is absent.
        assistWindow?.updateLeftSideBarWidth(rootView.findViewById<ViewGroup>(R.id.left)?.right ?: 0)
    }

    fun resumeGuideCountdown() {
        assistGuideHelper?.onResume()
    }

    fun pauseGuideCountdown() {
        assistGuideHelper?.onPause()
    }

    fun restartGuideCountdown() {
        assistGuideHelper?.restart()
    }

    /**
     * Nothing happens before the window exists. Visibility is forced true only when not hidden,
     * and the window is re-shown only if also really resumed. The window's state is reset either
     * way.
     */
    fun resetLocation(isHidden: Boolean, isRealResumed: Boolean) {
        assistWindow?.let {
            if (!isHidden) {
                assistVisible.value = true
                if (isRealResumed) {
                    checkVisibleCat()
                }
            }
            it.setInit(true)
            it.removePopView()
            it.assisLocationType = 1
        }
    }

    /**
     * Returns early when the value is unchanged, so repeated calls neither re-show nor re-remove.
     */
    fun setAssistVisible(visible: Boolean) {
        if (assistVisible.value == visible) {
            return
        }
        assistVisible.value = visible
        if (visible) {
            checkVisibleCat()
        } else {
            assistWindow?.removePopView()
            hideCatView()
        }
    }

    /**
     * Cancels the pending IM bubble runnable before detaching the window. Nulling both fields lets
     * requireCatView and checkVisibleCat build new ones.
     */
    fun release() {
        hideCatView()
        assistWindow?.catView?.removeCallbacks(contactTeacherGuideRun)
        (assistWindow?.parent as? ViewGroup)?.removeView(assistWindow)
        assistWindow = null
        assistGuideHelper?.onPause()
        assistGuideHelper = null
    }

    fun showGuideView() {
        if (!hasXueBan) return
        if (assistVisible.value == false) return
        if (isShowDragGuide) return
        val ctx = fragment?.context ?: return
        assistWindow?.setPopView(GuideView(ctx), true)
    }

    /**
     * Layout params and callbacks are set only if the root view exists when the window is created.
     * canShowDragGuide is refreshed on every call, so a later setHasXueBan takes effect on the
     * next call.
     */
    fun requireCatView(ctx: Context): AssistWindow {
        if (assistWindow == null) {
            val newCatView = AssistWindow(ctx)
            newCatView.id = View.generateViewId()
            fragment?.getRootView()?.let { rootView ->
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                layoutParams.bottomToBottom = rootView.id
                layoutParams.endToEnd = rootView.id
                newCatView.layoutParams = layoutParams
                newCatView.setCatClickCallback { clickCallback?.invoke(0, it) }
                newCatView.setShowDragCallback {
                    isShowDragGuide = it
                    // While the drag guide is showing, the timer is paused. When it ends, any
                    // deferred IM bubble is shown and the timer restarts.
                    if (it) {
                        assistGuideHelper?.onPause()
                    } else {
                        if (needShowContactTeacherGuide) {
                            showImCatGuide()
                        }
                        assistGuideHelper?.restart()
                    }
                }
            }
            assistWindow = newCatView
        }
        assistWindow!!.canShowDragGuide = hasXueBan
        return assistWindow!!
    }

    fun showContactTeacherGuide(courseId: Long?) {
        this.courseId = courseId
        if (isShowing()) {
            checkShowImCatGuide()
        } else {
            // Deferred until checkVisibleCat runs or the drag guide ends.
            needShowContactTeacherGuide = true
        }
    }

    /**
     * Cancels any earlier pending run and posts a new one 1 second later. If at that moment the
     * window is hidden or the drag guide is up, the bubble is deferred again. Nothing is posted
     * without a window or cat view.
     */
    fun checkShowImCatGuide() {
        assistWindow?.catView?.let { catView ->
            catView.removeCallbacks(contactTeacherGuideRun)
            contactTeacherGuideRun = Runnable {
                if (isShowing() && !isShowDragGuide) {
                    showImCatGuide()
                } else {
                    needShowContactTeacherGuide = true
                }
            }
            catView.postDelayed(contactTeacherGuideRun, 1_000L)
        }
    }

    fun showImCatGuide() {
        // Cleared first, so checkVisibleCat does not schedule the bubble again. The two callbacks
        // call unreadCountViewAlphaChange with false and true respectively.
        needShowContactTeacherGuide = false
        val ctx = fragment?.context
        val cid = courseId
        IMCatGuideHelper.showIMGuideBubble(
            ctx,
            cid,
            assistWindow?.catView,
            true,
            delayDismiss = true,
            { assistWindow?.unreadCountViewAlphaChange(false) },
            { assistWindow?.unreadCountViewAlphaChange(true) }
        )
    }
}
