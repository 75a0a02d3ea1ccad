/*
 * Builds the markers and cards for a course video's progress bar from `VideoState` items and lets
 * the player jump between course steps. Unlock and live checks go to the optional `parser`, and
 * `goStep` also resets the video control view. When several steps share one marker,
 * `getHeightLevelState` picks the state to show by a fixed type priority, and `getPointIconRes`
 * chooses the marker icon from that state. The type tests are plain comparisons on
 * `VideoState.type`.
 */
package com.melberix.lunar.coursemodule.video

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.component.CSVideoControlViewV2
import com.melberix.lunar.coursemodule.data.CREATION_TYPE_SET
import com.melberix.lunar.coursemodule.data.VideoState
import com.melberix.lunar.coursemodule.utils.getReportMap
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastWarnLong

/**
 * 根据 [ICourseStepParser] 封装了视频不同步骤的跳转逻辑
 */
class IVideoStepHelper(var parser: ICourseStepParser?) {

    // 卡片显示动画：淡入并从底部中心放大
    private val mShowCardAnim by lazy {
        // Built lazily on first use. Fades in from 0 to 1 while scaling from 80% to full size,
        // pivoting at the horizontal center and bottom edge of the view, over 200 ms.
        AnimationSet(true).apply {
            addAnimation(AlphaAnimation(0.0f, 1.0f))
            addAnimation(
                ScaleAnimation(
                    0.8f, 1.0f, 0.8f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 1.0f
                )
            )
            duration = 200L
        }
    }

    // 卡片隐藏动画：淡出
    private val mHideAlphaAnim by lazy {
        // Fades the card from fully opaque to transparent over 200 ms, with no scaling.
        AlphaAnimation(1.0f, 0.0f).apply {
            duration = 200L
        }
    }

    fun isStepUnlock(stepId: String?): Boolean {
        // With no parser every step counts as unlocked, so locked icons and the locked toast only
        // appear when a parser says so.
        return parser?.isStepUnlock(stepId) ?: true
    }

    /**
     * A null parser or a false answer both mean not live.
     */
    fun isLive(): Boolean = parser?.isLiveMode() == true

    /**
     * @param step 要调整到的目标步骤信息
     * @param checkUnlock 是否检查节点解锁
     * 直接调到某一步
     */
    fun goStep(
        step: ICourseStep?, stepId: String,
        checkUnlock: Boolean, csVideoControlViewV2: CSVideoControlViewV2
    ): Boolean {
        // The return value tells whether navigation was attempted. With `checkUnlock`, a locked
        // step shows the warning toast, skips navigation and returns false, while an unlocked one
        // resets the video state before moving. Without the check it moves first, resets
        // afterwards and always returns true, even when `step` is null.
        return if (checkUnlock) {
            val isUnlock = isStepUnlock(stepId)
            if (isUnlock) {
                csVideoControlViewV2.resetCurrentVideoState()
                step?.goStep(stepId)
            } else {
                toastWarnLong(string(com.melberix.lunar.R.string.cs_video_step_locked_tip))
            }
            isUnlock
        } else {
            step?.goStep(stepId)
            csVideoControlViewV2.resetCurrentVideoState()
            true
        }
    }

    /**
     * 跳到课程信息的下一页
     */
    fun goNextStep(step: ICourseStep?) {
        step?.goNextStep()
    }

    /**
     * Forwards the current parser to `getReportMap`, so a null parser is passed through unchanged.
     */
    fun getReportParams(step: NormalDetailStep?) = getReportMap(parser, step)

    /**
     * 根据步骤类型给不同的图标
     * @param videoState 进度条关键节点数据项
     */
    fun getPointIconRes(videoState: VideoState): Int {
        // The icon reflects the highest-priority state merged into this marker, not necessarily
        // `videoState` itself, and the lock check uses that chosen state's step id.
        val currentStep: VideoState = getHeightLevelState(videoState)
        val isLock = isStepUnlock(currentStep.stepId)
        // Despite its name, `isLock` holds the unlock result, so true selects each `_unlock`
        // drawable.
        return when (currentStep.type) {
            20 -> // 少儿Python编程题目
                if (isLock) com.melberix.lunar.R.drawable.cs_point_python_oj_unlock else com.melberix.lunar.R.drawable.cs_point_python_oj_lock
            1, 10 -> // 选择题
                if (isLock) com.melberix.lunar.R.drawable.cs_point_choice_unlock else com.melberix.lunar.R.drawable.cs_point_choice_lock
            4, 12, 17, 18 -> // 编程题
                if (isLock) com.melberix.lunar.R.drawable.cs_point_program_unlock else com.melberix.lunar.R.drawable.cs_point_program_lock
            6 -> // 填空题
                if (isLock) com.melberix.lunar.R.drawable.cs_point_blank_unlock else com.melberix.lunar.R.drawable.cs_point_blank_lock
            22 -> // 拼积木编程题
                if (isLock) com.melberix.lunar.R.drawable.cs_point_block_unlock else com.melberix.lunar.R.drawable.cs_point_block_lock
            23 -> // 作品提交
                if (isLock) com.melberix.lunar.R.drawable.cs_point_submit_unlock else com.melberix.lunar.R.drawable.cs_point_submit_lock
            24 -> // AI作品提交
                if (isLock) com.melberix.lunar.R.drawable.cs_point_ai_submit_unlock else com.melberix.lunar.R.drawable.cs_point_ai_submit_lock
            25 -> // 少儿AI评测
                if (isLock) com.melberix.lunar.R.drawable.cs_point_ai_eval_unlock else com.melberix.lunar.R.drawable.cs_point_ai_eval_lock
            26 -> {
                if (isLock) {
                    com.melberix.lunar.R.drawable.cs_point_kn_player_unlock
                } else {
                    com.melberix.lunar.R.drawable.cs_point_kn_player_lock
                }
            }
            19 -> { // 在线 Python 编程题
                if (isLock) {
                    com.melberix.lunar.R.drawable.cs_point_online_python_unlock
                } else {
                    com.melberix.lunar.R.drawable.cs_point_online_python_lock
                }
            }

            // Type 8 splits three ways. A child that is a step video gets the step-video icon, a
            // child that is not a step video gets the story icon, and a non-child reuses the
            // choice-question icon.
            8 -> // 故事视频结点下面的步骤视频
                if (currentStep.isChildState && currentStep.isStepVideo) {
                    if (isLock) com.melberix.lunar.R.drawable.cs_point_step_video_unlock else com.melberix.lunar.R.drawable.cs_point_step_video_lock
                } else if (currentStep.isChildState && !currentStep.isStepVideo) {
                    if (isLock) com.melberix.lunar.R.drawable.cs_point_story_unlock else com.melberix.lunar.R.drawable.cs_point_story_lock
                } else {
                    if (isLock) com.melberix.lunar.R.drawable.cs_point_choice_unlock else com.melberix.lunar.R.drawable.cs_point_choice_lock
                }
            else ->
                if (isLock) com.melberix.lunar.R.drawable.cs_point_other_unlock else com.melberix.lunar.R.drawable.cs_point_other_lock
        }
    }

    /**
     * 主要返回高优先级的步骤信息UI展示，比如编程等实操的高度优先于视频等
     *
     * @param videoState VideoState
     * @return VideoState
     */
    fun getHeightLevelState(videoState: VideoState): VideoState {
        // 分支故事：子节点且不是步骤视频
        fun isBranchStory(state: VideoState): Boolean {
            return state.isChildState && !state.isStepVideo
        }

        // Without merged extras the state represents itself. Otherwise categories are tried in
        // order: type 23, creation set, 24, 25, 20, non-child, then branch story. Within each
        // category the main state beats the extras, and extras are searched in list order.
        val otherStepStates = videoState.extraStepCardVideos
        if (otherStepStates.isNullOrEmpty()) return videoState

        // 1. 作品创作
        if (isPhotoWorkType(videoState)) return videoState
        // Example: main type 1 with extras of types 25 and 23 returns the type-23 extra, because
        // type 23 is checked across all states before any later category.
        var result = otherStepStates.firstOrNull { isPhotoWorkType(it) }
        if (result != null) return result

        // 2. 创作提交
        if (isCreationType(videoState)) return videoState
        result = otherStepStates.firstOrNull { isCreationType(it) }
        if (result != null) return result

        // 3. AI
        if (isAiType(videoState)) return videoState
        result = otherStepStates.firstOrNull { isAiType(it) }
        if (result != null) return result

        // 4. 少儿AI
        if (isKidsAiType(videoState)) return videoState
        result = otherStepStates.firstOrNull { isKidsAiType(it) }
        if (result != null) return result

        // 5. PY
        if (isPythonOjType(videoState)) return videoState
        result = otherStepStates.firstOrNull { isPythonOjType(it) }
        if (result != null) return result

        // 优先取不是子节点的步骤
        if (!videoState.isChildState) return videoState
        // At this point no state matched a typed category, so any non-child state is preferred
        // over child states.
        result = otherStepStates.firstOrNull { !it.isChildState }
        if (result != null) return result

        if (isBranchStory(videoState)) return videoState
        result = otherStepStates.firstOrNull { isBranchStory(it) }

        // If every state is a child step video, the main state is returned unchanged.
        return result ?: videoState
    }

    /**
     * 获取父节点步骤的优先级
     * 0. 作品创作：23
     * 1. 创作提交：CREATION_TYPE_SET 中的类型
     * 2. AI类：24、25
     * 3. PY类：20
     * 5. 分支故事：类型 8 的子节点且不是步骤视频
     * 6. 步骤视频：类型 8 的子节点且是步骤视频
     * 4. 其他
     * @param state 视频步骤
     * @return 优先级
     */
    fun getStepCardPriority(state: VideoState): Int {
        // `CREATION_TYPE_SET` is tested before the literal branches, so a type in that set gets 1
        // even if it also matches a later literal. Lower numbers mean higher priority, with 0 the
        // highest.
        return when (state.type) {
            in CREATION_TYPE_SET -> {
                1
            }
            23 -> {
                0
            }
            24, 25 -> {
                2
            }
            20 -> {
                3
            }
            8 -> {
                // A non-child type 8 ranks like any other type (4). A child that is a branch story
                // gets 5, and a child step video gets 6, the lowest.
                if (!state.isChildState) 4 else if (state.isStepVideo) 6 else 5
            }
            else -> {
                4
            }
        }
    }

    /**
     *  创作提交：CREATION_TYPE_SET 中的类型
     */
    fun isCreationType(videoStepState: VideoState): Boolean {
        val type = videoStepState.type
        // Membership follows the shared set, so adding types there changes both this test and
        // `getStepCardPriority`.
        return type in CREATION_TYPE_SET
    }

    /**
     *  作品创作：23
     */
    fun isPhotoWorkType(videoStepState: VideoState): Boolean {
        return videoStepState.type == 23
    }

    /**
     *  AI：24
     */
    fun isAiType(videoStepState: VideoState): Boolean {
        return videoStepState.type == 24
    }

    /**
     *  少儿AI：25
     */
    fun isKidsAiType(videoStepState: VideoState): Boolean {
        return videoStepState.type == 25
    }

    fun isPythonOjType(videoStepState: VideoState): Boolean {
        // PY：20
        return videoStepState.type == 20
    }
}
