/*
 * Builds and maintains a floating vertical sidebar inside the parent view that holds a next-step
 * button and an IM entry. It also gates the next step on per-user, per-step flags stored in CuKV.
 * checkShowCompleteAndIM gets or creates the container through getSidebarContainerView, then adds
 * the button and passes the container to showIMCallback. Clicking the button runs
 * checkCanNextStep, which needs a recorded work modification first and a recorded run second
 * before it reports true. saveIsRunWork keeps a true run flag only after a modification is
 * confirmed, and lastWorkModifiedTime is the mutable state shared by these checks.
 */
package com.melberix.lunar.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import cn.melberix.core.CuKV
import com.melberix.callmodule.constant.VCStatus
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.utils.util.isPadDevice

/**
 * 前端的新版sidebar样式
 * 侧边栏容器
 */
class KNNewClassSidebarHelper(
    private val getParentView: () -> ViewGroup?, // 拿到父容器view
    private val getCurrentStepId: () -> String,
    private val getCurrentVoiceState: () -> VCStatus, // 获取当前语音通话状态, 只有空闲时才能播放提示音
    private val showIMCallback: (LinearLayout, Int) -> Unit, // 显示IM消息入口
    private val playTipAudioCallback: (Int) -> Unit, // 播放提示音
    private val nextStepCallback: ((Boolean) -> Unit)?, // 下一步
) {
    fun rootView(): ViewGroup? {
        return getParentView.invoke()
    }


    /**
     * Last work change time that was accepted as a modification; a fetched time equal to it does
     * not count as a new change, and saveIsModifyWork(false) resets it to 0.
     */
    var lastWorkModifiedTime: Long = 0

    /**
     * 分别查询是否展示下一步和IM按钮
     */
    fun checkShowCompleteAndIM(showComplete: Boolean, showIM: Boolean) {
        if (showComplete || showIM) { // 如果下一步和IM一个也不展示, 则不用走下面逻辑
            getSidebarContainerView { viewGroup, comMeasuredWidth ->
                if (showComplete) {
                    // Every click runs the whole modify-then-run check again rather than caching
                    // the result.
                    showNextStepBtn(viewGroup, comMeasuredWidth) { checkCanNextStep() }
                }
                if (showIM) {
                    showIMCallback(viewGroup, comMeasuredWidth)
                }
            }
        }
    }

    fun checkCanNextStep() {
        // 点击下一步时, 先检查作品是否修改过
        checkAndUpdateIsModifyWork {
            // Not modified: the callback gets false, and the hint audio plays only while the voice
            // call state is IDLE so it never overlaps a call.
            if (it.not()) {
                nextStepCallback?.invoke(false)
                if (getCurrentVoiceState() == VCStatus.IDLE) {
                    // 没修改, 提示去修改
                    playTipAudioCallback.invoke(R.raw.wx_jump_work_modify)
                }
            } else {
                // Modified but not yet run: same IDLE rule, with the run hint instead.
                val runWork = checkIsRunWork()
                if (runWork.not()) {
                    nextStepCallback?.invoke(false)
                    if (getCurrentVoiceState() == VCStatus.IDLE) {
                        // 用户点击运行后才可以点击下一步, 提示去运行作品
                        playTipAudioCallback.invoke(R.raw.wx_jump_work_run)
                    }
                } else {
                    nextStepCallback?.invoke(true)
                }
            }
        }
    }

    // 检查是否完成过作品的修改
    fun checkAndUpdateIsModifyWork(
        function: ((Boolean) -> Unit)? = null,
    ) {
        // Key combines user and step, e.g. user 7 and step "s3" give "modify_code_7_s3"; a stored
        // true answers at once without asking for the change time.
        val id = "modify_code_${MelbeRixHelper.userId}_${getCurrentStepId()}"
        val isModifyWork = CuKV.get().getBoolean(id)
        if (isModifyWork) {
            function?.invoke(true)
            return
        }
        // Only a non-zero time that differs from lastWorkModifiedTime counts; it is then persisted
        // so later checks take the cached path, and the failure callback reports false.
        CMToolsHelper.getLastWorkChangeTime({ time ->
            if (time != 0L && time != lastWorkModifiedTime) {
                lastWorkModifiedTime = time
                saveIsModifyWork(true)
                function?.invoke(true)
            } else {
                function?.invoke(false)
            }
        }, {
            function?.invoke(false)
        })
    }

    // 存储是否修改过作品
    fun saveIsModifyWork(isModifyCode: Boolean) {
        // Resetting the remembered time to 0 lets any later non-zero change time count as a fresh
        // modification.
        if (!isModifyCode) {
            lastWorkModifiedTime = 0
        }
        val id = "modify_code_${MelbeRixHelper.userId}_${getCurrentStepId()}"
        CuKV.get().putBoolean(id, isModifyCode)
    }

    // 检查是否运行过作品
    fun checkIsRunWork(): Boolean {
        // Uses the same user-and-step key scheme as the modify flag, with a different prefix.
        val id = "run_work_${MelbeRixHelper.userId}_${getCurrentStepId()}"
        return CuKV.get().getBoolean(id)
    }

    // 存储是否运行过作品
    fun saveIsRunWork(isRunCode: Boolean) {
        // Storing false is immediate, while storing true waits on the modify check, so the true
        // write may happen after this method returns.
        if (!isRunCode) { // 清除数据不用去更新是否修改过作品的数据
            val id = "run_work_${MelbeRixHelper.userId}_${getCurrentStepId()}"
            CuKV.get().putBoolean(id, false)
        } else {
            // 先判断有没有修改过作品, 修改过才算运行
            checkAndUpdateIsModifyWork { isModify ->
                if (isModify) {
                    val id = "run_work_${MelbeRixHelper.userId}_${getCurrentStepId()}"
                    CuKV.get().putBoolean(id, true)
                }
            }
        }
    }

    // 获取sidebar容器, 在侧边栏显示结束按钮/IM消息入口
    // function: (viewGroup, comMeasuredWidth)
    fun getSidebarContainerView(function: (LinearLayout, Int) -> Unit) {
        // Only direct children of the root are searched, and a match must be a LinearLayout.
        val containerView = rootView()?.children?.firstOrNull { it.id == R.id.new_class_sidebar_float }
            ?.takeIf { it is LinearLayout } as? LinearLayout
        if (containerView != null) {
            // 如果包含这个View, 更新一下这个容器的位置
            CMToolsHelper.getNewWorkModeImPosition { left, top, comMeasuredWidth, comMeasuredHeight ->
                updateMarginStart(containerView, left, comMeasuredWidth)
            }
            function(containerView, containerView.measuredWidth)
            return
        }

        // The lookup is repeated inside the callback so that a container added in the meantime is
        // moved instead of duplicated.
        CMToolsHelper.getNewWorkModeImPosition { left, top, comMeasuredWidth, comMeasuredHeight ->
            val rootView = rootView() ?: return@getNewWorkModeImPosition
            val existView = rootView.children.firstOrNull { it.id == R.id.new_class_sidebar_float }
            if (existView != null) {
                // 如果包含这个View, 更新一下这个容器的位置
                updateMarginStart(existView as? LinearLayout, left, comMeasuredWidth)
                return@getNewWorkModeImPosition
            }

            // 侧边栏容器
            val newContainerView = LinearLayout(rootView.context).apply {
                id = R.id.new_class_sidebar_float
                gravity = Gravity.CENTER_HORIZONTAL
                orientation = LinearLayout.VERTICAL
            }

            // Without a positive reference size, nothing is added and function is never called.
            if (comMeasuredWidth <= 0 || comMeasuredHeight <= 0) return@getNewWorkModeImPosition
            // Container is 1.3 times the reference width and centred on it, e.g. width 40 gives 52
            // and marginStart = left - 6.
            val newWidth = (comMeasuredWidth * 1.3).toInt()
            val layoutParams = ConstraintLayout.LayoutParams(newWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                marginStart = left - ((newWidth - comMeasuredWidth) / 2)
                // On phones the container is raised by 14dp; on pads it lines up with the
                // reference top.
                val topOffset = if (isPadDevice(rootView.context)) 0 else dp2px(rootView.context, 14f)
                topMargin = top - topOffset
            }
            // 找到loading组件的位置
            var index = -1
            // Keeps the index of the last child with the loading id, so the container is inserted
            // below it in drawing order; -1 appends it.
            for (i in rootView.children.withIndex()) {
                if (i.value.id == cn.melberix.cv.imview.R.id.loading) {
                    index = i.index
                }
            }
            rootView.addView(newContainerView, index, layoutParams)
            // Receives the computed width, since the new view has not been measured yet.
            function(newContainerView, newWidth)
        }
    }

    // 更新容器的位置
    fun updateMarginStart(linearLayout: LinearLayout?, left: Int, comMeasuredWidth: Int) {
        // Uses the same 1.3 centring formula as creation, and reassigns layoutParams only when the
        // margin actually changes.
        if (comMeasuredWidth <= 0) return
        val params = linearLayout?.layoutParams as? ViewGroup.MarginLayoutParams
        val realWidth = (comMeasuredWidth * 1.3).toInt()
        val marginStart = left - ((realWidth - comMeasuredWidth) / 2)
        if (params != null && params.marginStart != marginStart) {
            params.marginStart = marginStart
            linearLayout?.layoutParams = params
        }
    }

    // 展示next step button
    fun showNextStepBtn(sideBarContainer: LinearLayout, comMeasuredWidth: Int, function: () -> Unit) {
        // An existing button is reused, so its size is set only on first creation.
        var completeIm = sideBarContainer.children.firstOrNull { it.id == R.id.kn_next_step_btn }
        if (completeIm == null) {
            val maxWidth = dp2px(sideBarContainer.context, if (isPadDevice(sideBarContainer.context)) 50f else 38f)
            // Size is the reference width capped at 38dp on phones or 50dp on pads; a reference
            // width below 1 uses the cap, e.g. cap 114px with width 80 gives 80, and width 0 gives
            // 114.
            val imSize = if (comMeasuredWidth < 1 || comMeasuredWidth >= maxWidth) maxWidth else comMeasuredWidth
            val layoutParams = LinearLayout.LayoutParams(imSize, imSize).apply {
                bottomMargin = dp2px(sideBarContainer.context, 2f)
            }
            completeIm = ImageView(sideBarContainer.context).apply {
                id = R.id.kn_next_step_btn
                setImageResource(R.drawable.background_next_step_btn)
                click { function() }
                // Index 0 puts the button at the top of the vertical container.
                sideBarContainer.addView(this, 0, layoutParams)
            }
        } else {
            completeIm.visibility = View.VISIBLE
            // The click handler is set again so the latest function is the one invoked.
            completeIm.click { function() }
        }
    }

    // 隐藏下一步按钮
    fun hideCompleteBtn() {
        // Only the button is hidden; the container and IM entry stay, and nothing happens if
        // either is missing.
        val sidebarContainer =
            rootView()?.children?.firstOrNull { it.id == R.id.new_class_sidebar_float }
                ?.takeIf { it is LinearLayout } as? LinearLayout
        val completeIm = sidebarContainer?.children?.firstOrNull { it.id == R.id.kn_next_step_btn }
        completeIm?.visibility = View.GONE
    }

    fun release() {
    }
}
