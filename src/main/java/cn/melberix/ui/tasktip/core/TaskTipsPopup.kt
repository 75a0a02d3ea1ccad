/*
 * Shows a drawer popup with a task tab and a tips tab, each backed by a fragment hosted in the
 * activity's support fragment manager. addInnerContent inflates the layout, sizes it and decides
 * which tabs are visible from task, tips and onlyShowTips, then opens the first page through
 * switchPage. switchPage keeps the tab selection (switchTab) and the displayed fragment
 * (switchFragment) in step. Both fragments are created lazily and receive the one shared
 * videoViewController, which the video methods at the end also drive.
 */
package cn.melberix.ui.tasktip.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import cn.melberix.cv.popup.core.DrawerPopupView
import cn.melberix.ui.tasktip.R
import cn.melberix.ui.tasktip.bean.Task
import cn.melberix.ui.tasktip.bean.Tip
import cn.melberix.ui.tasktip.core.api.VideoViewController
import cn.melberix.ui.tasktip.databinding.TtPopupTaskTipsBinding
import cn.melberix.ui.tasktip.fragment.TaskFragment
import cn.melberix.ui.tasktip.fragment.TipsFragment

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * task and tips may each be null; a null value hides the related tab as set up in addInnerContent.
 * closeCallback receives the popup, the clicked view, the tip type and the shown page name, in
 * that order.
 */
class TaskTipsPopup(
    context: Context,
    val task: Task?,
    val tips: List<Tip>?,
    val hasNewUnlockedTip: Boolean,
    val onlyShowTips: Boolean?,
    val closeCallback: ((TaskTipsPopup, View, String, String) -> Unit)?,
    getCacheVideoUrlCallback: ((String) -> String?)
) : DrawerPopupView(context) {

    /**
     * One controller is shared by both fragments, so resumeVideo and pauseVideo act on whichever
     * fragment last received it in switchFragment.
     */
    private val videoViewController: VideoViewController =
        TipVideoViewController(context, getCacheVideoUrlCallback)
    private val taskFragment: TaskFragment by lazy { TaskFragment.newInstance(task) }
    private val tipsFragment: TipsFragment by lazy { TipsFragment.newInstance(tips, hasNewUnlockedTip) }

    /**
     * Stays null until addInnerContent runs, so switchTab and beforeDismiss have no effect before
     * then.
     */
    private var binding: TtPopupTaskTipsBinding? = null

    override fun addInnerContent() {
        val inflater = LayoutInflater.from(context)
        binding = TtPopupTaskTipsBinding.inflate(
            inflater,
            this@TaskTipsPopup.drawerContentContainer,
            true
        )

        binding?.run {
            root.apply {
                val params = layoutParams
                if (popupInfo != null) {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    // A width of zero or less leaves the inflated width unchanged; maxWidth then
                    // caps whatever width results, e.g. popupWidth 900 with maxWidth 720 gives
                    // 720.
                    if (popupWidth > 0) {
                        params.width = popupWidth
                    }
                    if (maxWidth > 0) {
                        params.width = params.width.coerceAtMost(maxWidth)
                    }
                    layoutParams = params
                }
            }

            tabTask.setOnClickListener {
                switchPage(0)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tabTips.setOnClickListener {
                switchPage(1)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            ivClose.setOnClickListener {
                val showPage = if (tabTask.isSelected) "任务" else "提示"
                // Reading tipsFragment here creates it if it has not been created yet; "无" is sent
                // whenever the tips tab is hidden.
                val tipType = if (tabTips.visibility == VISIBLE) tipsFragment.tipType else "无"
                closeCallback?.invoke(this@TaskTipsPopup, it, tipType, showPage)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // The spacer shows only when both tabs can show: task and tips are non-null and
            // onlyShowTips is not true.
            spaceTab.visibility = if (task == null || tips == null || onlyShowTips == true) GONE else VISIBLE
            tabTask.visibility = if (task == null || onlyShowTips == true) GONE else VISIBLE
            // The tips tab hides only when tips is null and task is present, so with task and tips
            // both null it still shows and page 1 opens.
            tabTips.visibility = if (tips == null && task != null) GONE else VISIBLE
            // Opens the tips page whenever its tab is visible, otherwise the task page.
            switchPage(if (tabTips.visibility != VISIBLE) 0 else 1)
        }
    }

    /**
     * Returns the simple class names of every fragment in the activity's manager, or an empty list
     * when the context is not a FragmentActivity.
     */
    override fun getInternalFragmentNames(): MutableList<String> {
        val names: MutableList<String> = ArrayList()
        val supportFragmentManager = when (context) {
            is FragmentActivity -> (context as FragmentActivity).supportFragmentManager
            else -> null
        }
        supportFragmentManager?.fragments?.forEach { it ->
            names.add(it.javaClass.simpleName)
        }
        return names
    }

    fun addTip(tip: Tip) {
        // The tips page is shown before the tip is handed to the fragment.
        switchPage(1)
        tipsFragment.addTip(tip)
    }

    fun switchPage(index: Int) {
        switchTab(index)
        switchFragment(index)
    }

    fun switchTab(index: Int) {
        binding?.run {
            tabTask.isSelected = index == 0
            tabTips.isSelected = index == 1
        }
    }

    /**
     * Any index other than 1 shows the task fragment. When the context is not a FragmentActivity,
     * ft is null and no transaction runs, but the controller is still assigned.
     */
    fun switchFragment(index: Int) {
        val fragmentManager = when (context) {
            is FragmentActivity -> (context as FragmentActivity).supportFragmentManager
            else -> null
        }
        val ft = fragmentManager?.beginTransaction()
        // Matching is by full class name, so every TaskFragment or TipsFragment in the manager is
        // hidden, including instances this popup did not create.
        fragmentManager?.fragments?.forEach { fragment ->
            val clsName = fragment.javaClass.name
            if (clsName == TaskFragment::class.java.name || clsName == TipsFragment::class.java.name) {
                ft?.hide(fragment)
            }
        }

        if (index == 1) {
            tipsFragment.videoViewController = videoViewController
            if (tipsFragment.isAdded) {
                ft?.show(tipsFragment)
            } else {
                ft?.add(R.id.fl_container, tipsFragment)
            }
        } else {
            taskFragment.videoViewController = videoViewController
            if (taskFragment.isAdded) {
                ft?.show(taskFragment)
            } else {
                ft?.add(R.id.fl_container, taskFragment)
            }
        }

        // The transaction is committed even if the activity state has already been saved.
        ft?.commitAllowingStateLoss()
    }

    override fun beforeDismiss() {
        super.beforeDismiss()
        // The fragment for the selected tab has onHiddenChanged(true) called on it directly,
        // without a transaction; if neither tab is selected, nothing is called.
        val isTipsTabShow = binding?.tabTips?.isSelected == true
        val isTaskTabShow = binding?.tabTask?.isSelected == true
        if (isTipsTabShow) {
            tipsFragment.onHiddenChanged(true)
        } else if (isTaskTabShow) {
            taskFragment.onHiddenChanged(true)
        }
    }

    fun resumeVideo() {
        videoViewController.resume("current")
    }

    fun pauseVideo() {
        videoViewController.pause("current")
    }

    fun isVideoPlaying(): Boolean = videoViewController.isPlaying()

    /**
     * Creates the task fragment if it has not been created yet.
     */
    fun stopTaskAudio() {
        taskFragment.stopAudio()
    }
}
