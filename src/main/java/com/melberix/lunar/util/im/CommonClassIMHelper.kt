package com.melberix.lunar.util.im

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cn.melberix.cv.imview.CvIMManager
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.view.KnIMEntranceView
import com.melberix.utils.util.CuScreenUtils

/**
 * A course step's class IM: the entrance (teacher avatar with the unread count) placed where the
 * tool's sidebar leaves room for it, and the IM view that a tap on it opens over the step.
 * The entrance shows only while the step is in front; the IM view closes when the step hides and
 * can be brought back (resumeShowImView) if it was open.
 *
 * @param courseFragmentGetter the step fragment; its root view holds the entrance and the IM view
 * @param footTipsExchange turns the IM's footer tip, shown when the IM opens, into the step's
 * wording
 */
open class CommonClassIMHelper(
    private val courseFragmentGetter: () -> Fragment,
    private val config: ImEnterConfig = ImEnterConfig(),
    private val footTipsExchange: ((String) -> String)? = null
) : DefaultLifecycleObserver {

    companion object {
        const val DEFAULT_FOOTER_TIP = "有问题可以随时问老师，老师看到后会尽快回复哦"

        /** The footer tip in the step's words: an engineering course speaks of programs. */
        fun createSimpleFooterExchange(tip: String, step: ICourseStep): String =
            if (step.isSupportEngineerCourse()) tip.replace("作品", "程序") else tip
    }

    /** The IM entrance, once it was placed. */
    var iMEntranceView: KnIMEntranceView? = null
        protected set

    /** Unread messages of the class IM, as last reported. */
    var unreadMsgCount: Int = 0
        protected set

    /** The teacher is in a voice call with the student (the entrance then stays put). */
    var isVoiceCalling: Boolean = false

    protected var inFront = false
    private var imViewOpen = false

    private val root: ViewGroup? get() = courseFragmentGetter().view as? ViewGroup

    open fun init(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun onStepShowInFront() {
        inFront = true
        iMEntranceView?.showUi(unreadMsgCount)
    }

    fun onStepHide() {
        inFront = false
        hideNewClassImView(true)
        iMEntranceView?.hideUi()
    }

    /** Puts (or moves) the entrance where the sidebar leaves room for it and shows it. */
    fun showIMEntranceView(imViewPosition: ImPosition) {
        val parent = root ?: return
        val entrance = iMEntranceView ?: KnIMEntranceView(parent.context).also { view ->
            view.openImCallback = { showNewClassImView() }
            iMEntranceView = view
        }
        val width = CuScreenUtils.dp2px(imViewPosition.titleWidthDp.toFloat()).takeIf { it > 0 }
            ?: ViewGroup.LayoutParams.WRAP_CONTENT
        val height = CuScreenUtils.dp2px(imViewPosition.titleHeightDp.toFloat()).takeIf { it > 0 }
            ?: ViewGroup.LayoutParams.WRAP_CONTENT
        val params: ViewGroup.LayoutParams = if (parent is ConstraintLayout) {
            ConstraintLayout.LayoutParams(width, height).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                if (config.position == ImEnterPosition.RIGHT) endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                else startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = imViewPosition.topPx
                marginStart = imViewPosition.dotStartPx
                marginEnd = imViewPosition.dotStartPx
            }
        } else {
            FrameLayout.LayoutParams(width, height).apply {
                gravity = Gravity.TOP or if (config.position == ImEnterPosition.RIGHT) Gravity.END else Gravity.START
                topMargin = imViewPosition.topPx
                marginStart = imViewPosition.dotStartPx
                marginEnd = imViewPosition.dotStartPx
            }
        }
        (entrance.parent as? ViewGroup)?.removeView(entrance)
        parent.addView(entrance, params)
        entrance.setInfo(CvIMManager.teacherInfo)
        if (inFront) entrance.showUi(unreadMsgCount) else entrance.hideUi()
    }

    /** Hides the entrance; with [destroy] it is also taken off the page. */
    fun hideIMEntranceView(destroy: Boolean = false) {
        val entrance = iMEntranceView ?: return
        entrance.hideUi()
        if (destroy) {
            (entrance.parent as? ViewGroup)?.removeView(entrance)
            iMEntranceView = null
        }
    }

    /** Opens the IM view over the step (from the entrance). */
    open fun showNewClassImView() {
        val parent = root ?: return
        imViewOpen = true
        iMEntranceView?.hideUi()
        CvIMManager.showIMView(
            parent.context, parent,
            imViewType = config.imType,
            closeCallback = {
                imViewOpen = false
                if (inFront) iMEntranceView?.showUi(unreadMsgCount)
            }
        )
        footTipsExchange?.invoke(DEFAULT_FOOTER_TIP)?.let { CvIMManager.showIMInnerToast(it) }
    }

    /**
     * Closes the IM view. With [keepState] it is remembered as open, so resumeShowImView brings
     * it back.
     */
    fun hideNewClassImView(keepState: Boolean = false) {
        val parent = root
        val wasOpen = imViewOpen
        if (parent != null) CvIMManager.hideIMView(parent) else CvIMManager.hideIMView()
        imViewOpen = keepState && wasOpen
        if (inFront) iMEntranceView?.showUi(unreadMsgCount)
    }

    /** Opens the IM view again if it was open when it was put away. */
    fun resumeShowImView() {
        if (imViewOpen) showNewClassImView()
    }

    /** The unread count shown on the entrance; imState says the IM itself is showing. */
    fun onUnreadCountChange(unreadCount: Int, imState: Boolean) {
        unreadMsgCount = if (imState) 0 else unreadCount
        iMEntranceView?.setUnreadCount(unreadMsgCount)
    }

    fun updateUnreadNum(unreadCount: Int) {
        onUnreadCountChange(unreadCount, false)
    }

    open fun release() {
        hideNewClassImView()
        hideIMEntranceView(true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        release()
    }
}
