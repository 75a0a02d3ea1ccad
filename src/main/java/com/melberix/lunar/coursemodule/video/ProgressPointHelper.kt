/*
 * Top-level helpers for the progress bar. `parsePointList` and `checkChildVideoPoint` recursively
 * flatten a step tree into key points, merging consecutive steps at the same time into the last
 * point's `extraStepCardVideos`. `addPointView` places one square marker per point along a
 * `ConstraintLayout` by time ratio. `createCardView` picks an image card or a common card for a
 * state, using `IVideoStepHelper` for lock status. The two report functions forward click and seek
 * events to `CmHelper`, and do nothing without params.
 */
package com.melberix.lunar.coursemodule.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cn.melberix.cv.imview.R
import com.melberix.lunar.coursemodule.data.VideoState
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.GlideUtils
import com.melberix.utils.util.isPadDevice

/**
 * 添加子视频的关键节点到主进度条
 * 为关键节点创建一个 ImageView
 * @param constraintParent 容器
 * @param indexInMainStep 节点在主视频列表中的位置
 * @param currentState 视频列表中的视频状态
 * @param mainVideoDuration 主视频时长
 */
fun addPointView(
    constraintParent: ConstraintLayout?,
    indexInMainStep: Int,
    currentState: VideoState,
    mainVideoDuration: Int
): ImageView? {
    // Without a container nothing is created and null is returned.
    if (constraintParent == null) return null
    val imageView = ImageView(constraintParent.context)
    imageView.id = View.generateViewId()
    imageView.tag = currentState
    // The marker is square, with each side equal to the container's layout height.
    val params =
        ConstraintLayout.LayoutParams(
            constraintParent.layoutParams.height,
            constraintParent.layoutParams.height
        )
    constraintParent.addView(imageView, params)
    // 获取约束布局实例
    val constraintSet = ConstraintSet()
    // 获取空间布局的已有属性布局
    constraintSet.clone(constraintParent)
    // imageView.id 起始边约束到父布局
    constraintSet.connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
    // imageView.id 结束边约束到父布局
    constraintSet.connect(imageView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
    // 计算关键节点在整个视频的比例 = 节点出现的时间 / 整个视频时长 -- 0 - 1 之间的数值
    val bias = currentState.timePointOnProgress.toFloat() / mainVideoDuration.toFloat()
    // With both edges constrained to the parent, the bias places the marker along the width by
    // time. For example, 30 of 120 gives a bias of 0.25, a quarter of the way across.
    constraintSet.setHorizontalBias(imageView.id, bias)
    // Applying the cloned set keeps the constraints that earlier markers already have, while
    // adding the new one.
    constraintSet.applyTo(constraintParent)
    return imageView
}

fun createCardView(context: Context, indexInVideoStates: Int, data: VideoState, videoHelper: IVideoStepHelper?): View {
    // Only a type 8 child state gets the image-only card. A type 8 non-child and every other type
    // get the common card with cover and title.
    return if (data.type == 8) {
        if (data.isChildState) {
            createImageCard(context, data, videoHelper)
        } else {
            createCommonCard(context, data, videoHelper)
        }
    } else {
        createCommonCard(context, data, videoHelper)
    }
}

fun createImageCard(context: Context, currentVideoStepState: VideoState, videoHelper: IVideoStepHelper?): View {
    val imageIndicatorParams = if (isPadDevice(context)) {
        R.layout.csu_task_indicator_image_landscape
    } else {
        R.layout.csu_task_indicator_image
    }
    val inflate = LayoutInflater.from(context).inflate(imageIndicatorParams, null)
    val tvState = inflate.findViewById<ImageView>(R.id.rootView)
    inflate.tag = currentVideoStepState
    // With a null helper the card shows as locked. This differs from the helper with a null
    // parser, which reports unlocked.
    val isUnlock = videoHelper?.isStepUnlock(currentVideoStepState.stepId) ?: false
    // Step videos pick a science or plain video drawable based on `isPopularScience`.
    // Non-step-video children use the story drawable. Each choice has an unlock and a lock
    // variant.
    val drawableRes = if (currentVideoStepState.isStepVideo) {
        if (currentVideoStepState.isPopularScience) {
            if (isUnlock) {
                com.melberix.lunar.R.drawable.cs_card_science_unlock
            } else {
                com.melberix.lunar.R.drawable.cs_card_science_lock
            }
        } else {
            if (isUnlock) {
                com.melberix.lunar.R.drawable.cs_card_video_unlock
            } else {
                com.melberix.lunar.R.drawable.cs_card_video_lock
            }
        }
    } else if (isUnlock) {
        com.melberix.lunar.R.drawable.cs_card_story_unlock
    } else {
        com.melberix.lunar.R.drawable.cs_card_story_lock
    }
    tvState.setImageResource(drawableRes)
    return inflate
}

/**
 * 创建一个通用卡片
 */
fun createCommonCard(context: Context, currentVideoStepState: VideoState, videoHelper: IVideoStepHelper?): View {
    val indicatorParams = if (isPadDevice(context)) {
        R.layout.csu_task_indicator_landscape
    } else {
        R.layout.csu_task_indicator
    }
    val inflate = LayoutInflater.from(context).inflate(indicatorParams, null)
    val tvState = inflate.findViewById<TextView>(R.id.tv_task_title)
    val coverImageView = inflate.findViewById<ImageView>(R.id.image)
    val stepIcon = inflate.findViewById<ImageView>(R.id.iv_step_icon)
    val cover = currentVideoStepState.currentCardInfo.coverUrl
    val name = currentVideoStepState.currentCardInfo.name
    // As in the image card, a missing helper means the lock overlay is shown.
    val isUnlock = videoHelper?.isStepUnlock(currentVideoStepState.stepId) ?: false
    inflate.tag = currentVideoStepState

    tvState.text = name
    coverImageView.scaleType = ImageView.ScaleType.CENTER_CROP
    // The same placeholder drawable is passed for both drawable arguments, so the cover area is
    // never empty while loading.
    GlideUtils.load(cover, coverImageView, com.melberix.lunar.R.drawable.cs_card_cover_placeholder, com.melberix.lunar.R.drawable.cs_card_cover_placeholder)
    setCardIconByType(stepIcon, currentVideoStepState)

    // The lock overlay is removed from layout entirely (`GONE`) when the step is unlocked.
    inflate.findViewById<View>(R.id.lock).visibility = if (isUnlock) View.GONE else View.VISIBLE

    return inflate
}

fun setCardIconByType(stepIcon: ImageView?, currentVideoStepState: VideoState) {
    // The type mapping matches `getPointIconRes` but has no lock variants. A null `stepIcon` makes
    // this a no-op.
    stepIcon?.setImageResource(
        when (currentVideoStepState.type) {
            1, 10 -> com.melberix.lunar.R.drawable.cs_step_icon_choice
            4, 12, 17, 18 -> com.melberix.lunar.R.drawable.cs_step_icon_program
            6 -> com.melberix.lunar.R.drawable.cs_step_icon_blank
            8 -> {
                if (currentVideoStepState.isChildState) {
                    if (currentVideoStepState.isStepVideo) com.melberix.lunar.R.drawable.cs_step_icon_step_video else com.melberix.lunar.R.drawable.cs_step_icon_story
                } else {
                    com.melberix.lunar.R.drawable.cs_step_icon_choice
                }
            }
            19 -> com.melberix.lunar.R.drawable.cs_step_icon_online_python
            20 -> com.melberix.lunar.R.drawable.cs_step_icon_python_oj
            22 -> com.melberix.lunar.R.drawable.cs_step_icon_block
            23 -> com.melberix.lunar.R.drawable.cs_step_icon_submit
            24 -> com.melberix.lunar.R.drawable.cs_step_icon_ai_submit
            25 -> com.melberix.lunar.R.drawable.cs_step_icon_ai_eval
            26 -> com.melberix.lunar.R.drawable.cs_step_icon_kn_player
            else -> com.melberix.lunar.R.drawable.cs_step_icon_other
        }
    )
}

/**
 * 打点上报一个点
 * @param step 点所在步骤，连同合并到此点的步骤一起上报
 */
fun reportClickKeyCardPoint(
    context: Context,
    params: HashMap<String, String>?,
    step: VideoState?
) {
    if (params == null) return
    // The reported id string joins the point's own step with every merged step, in order. For
    // example, "a" with extras "b" and "c" becomes "a,b,c".
    var stepIds = step?.stepId
    step?.extraStepCardVideos?.forEach {
        val stepId = it.stepId
        stepIds += "," + stepId
    }
    CmHelper.sendCSClickKeyCardPoint(context, params, stepIds ?: "", true)
}

/**
 * 拖拽进度条上报方法
 * @param beforeStepId 拖拽之前所在的 StepId
 * @param afterStepId 拖拽的最终StepId
 * @param beforeProgress 拖拽之前的时间
 * @param afterProgress 拖拽之后的时间
 */
fun statisticTrackUpload(
    context: Context,
    params: HashMap<String, String>?,
    beforeProgress: Int,
    afterProgress: Int,
    beforeStepId: String,
    afterStepId: String = beforeStepId
) {
    // Null params suppress the report. When no after id is given, `afterStepId` defaults to
    // `beforeStepId`.
    if (params == null) return
    CmHelper.sendCSSeekNormalVideoProgress(
        context,
        params,
        beforeProgress,
        afterProgress,
        beforeStepId,
        afterStepId
    )
}

/**
 * 此方法将所有的关键点返回出来，使用关键点添加合并逻辑
 *
 * 为什么需要合并？
 * - UI 美观，一个进度条上不密集
 * - 一组的步骤，只保留权重比较高的，保留一个用来跳转对应的页面
 */
fun parsePointList(
    stepList: List<VideoState>,
    mKeyPointList: MutableList<VideoState>
) {
    // This appends to `mKeyPointList` in place, and existing entries can have their extras
    // changed. States that are not `importance` never become points themselves, but their children
    // may still be examined.
    stepList.forEach { curStep ->
        if (!curStep.importance) {
            checkChildVideoPoint(curStep, mKeyPointList)
            return@forEach
        }
        if (mKeyPointList.isEmpty()) {
            mKeyPointList.add(curStep)
        } else {
            // Only the last point is compared, so a step merges only with an immediately preceding
            // point at the same time. For example, times 10, 10, 20 give two points, and the first
            // carries the second step as an extra.
            if (curStep.timePointOnProgress != mKeyPointList.last().timePointOnProgress) {
                mKeyPointList.add(curStep)
            } else {

                // 已经有了此节点，属于重复点记录点
                val last: VideoState = mKeyPointList.last()
                var otherStepStates: MutableList<VideoState>? = last.extraStepCardVideos
                if (otherStepStates == null) {
                    otherStepStates = mutableListOf()
                    // The new list is stored on the point so that later duplicates and
                    // `getHeightLevelState` see the same extras.
                    last.extraStepCardVideos = otherStepStates
                }
                otherStepStates.add(curStep)
            }
        }
        // Children are walked after the parent has been added or merged, so child points follow
        // their parent in the list and can merge with it.
        checkChildVideoPoint(curStep, mKeyPointList)
    }
}

fun checkChildVideoPoint(curStep: VideoState, keyList: MutableList<VideoState>) {
    // 判断是否是子节点的合并结点
    val childStates: MutableList<VideoState>? = curStep.childVideoStates
    if (childStates != null) {
        // Children count as key nodes when there are at least two of them, or when the single
        // child is a step video. A lone non-step-video child is ignored.
        var hasKeynode = childStates.size > 1
        if (!hasKeynode) {
            hasKeynode = childStates.firstOrNull()?.isStepVideo == true
        }
        if (hasKeynode) {
            // 统计子节点的关键点到父节点里面
            parsePointList(childStates, keyList)
        }
    }
}
