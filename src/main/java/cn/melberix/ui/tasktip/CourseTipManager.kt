/*
 * Runs a course screen's task popup and tip bubbles, with the host supplying rules, rects and
 * reports through ITaskTip. Construction parses the task and tip list from JSON and may build a
 * TaskController ahead of time. onTaskTipReady drives the normal flow: the task popup is shown and
 * timed, its dismissal leads to the guide bubble in showTipGuide, and then the no-action timer of
 * TaskTipsController starts. That controller is built lazily by requireTaskTipsController, and it
 * reports newly unlocked tips, which showBubble turns into a click-through bubble kept in
 * newTipBubblePopup. onStepHide, onFullScreenStage and onDestroy stop the timer and dismiss that
 * bubble.
 */
package cn.melberix.ui.tasktip

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import cn.melberix.core.CuKV
import cn.melberix.core.DataStoreFactory
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.ui.tasktip.bean.BubbleLocationByTipsBtn
import cn.melberix.ui.tasktip.bean.Task
import cn.melberix.ui.tasktip.bean.Tip
import cn.melberix.ui.tasktip.core.GuideAnimator
import cn.melberix.ui.tasktip.core.TaskController
import cn.melberix.ui.tasktip.core.TaskTipsController
import cn.melberix.ui.tasktip.core.TipGuidePopup
import cn.melberix.ui.tasktip.utils.AudioPlayer
import cn.melberix.ui.tasktip.utils.dimension
import com.melberix.utils.util.isPadDevice
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * context may be null; CuKV is then not initialised, and every bubble or tips panel that needs it
 * is skipped.
 */
class CourseTipManager(
    private val context: Context?,
    private val taskTip: ITaskTip,
    taskJson: String?,
    tipsJson: String?,
    private var isAutoShow: Boolean,
    private val isPopupsWithVoice: Boolean,
) {
    private var taskController: TaskController? = null
    private var taskTipsController: TaskTipsController? = null
    private var task: Task? = null
    private var tips: List<Tip>? = null
    /**
     * Stays -1 until onTaskPopupShow records the uptime at which the popup appeared;
     * onTaskPopupDismiss measures against it.
     */
    private var taskPopupShowedAt = -1L
    /**
     * When set, new-tip bubbles are not shown directly; the interceptor receives a BubblePresenter
     * and shows the bubble by calling show with a location of its choice.
     */
    var onInterceptBubblePresenter: OnInterceptBubblePresent? = null
    /**
     * Built only on first use, which happens when showBubble plays voice.
     */
    val audioPlayer by lazy {
        AudioPlayer(context)
    }

    /**
     * Wall-clock time of the last user operation. It is set at construction and reset by each
     * onUserInteract, which measures idle seconds against it.
     */
    private var lastOperationTimestamp = 0L

    /**
     * Holds the latest new-tip bubble so that a second one is not stacked on it and so that it can
     * be dismissed on hide, full screen or destroy.
     */
    private var newTipBubblePopup: CustomPopup? = null

    init {
        if (context != null) {
            CuKV.init(DataStoreFactory(), context)
        }
        val gson = Gson()
        // 解析 任务弹窗数据、解析 小贴士数据
        try {
            // Each parse has its own try. If the task JSON throws, task stays null and the tips
            // are still parsed.
            task = gson.fromJson(taskJson, Task::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            tips = gson.fromJson(tipsJson, object : TypeToken<List<Tip>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The controller is built eagerly only when the host wants the popup. The lambdas defer to
        // the host each time the controller asks for a cached video or the animation end location.
        if (taskTip.shouldShowTaskPopup()) {
            taskController =
                TaskController(context, task, isAutoShow, { taskTip.getCacheVideo(it) }) { taskTip.getAnimEndLocation() }
            taskController?.cacheImage()
        }

        lastOperationTimestamp = System.currentTimeMillis()
    }

    /**
     * 基础控件或其他需要的数据到位，可以显示弹窗:
     * 需要展示任务弹窗且有任务时展示任务弹窗，弹窗消失后走引导气泡流程；
     * 否则直接开始无操作计时.
     *
     * @param completeCallback 流程结束后的回调
     */
    fun onTaskTipReady(completeCallback: (() -> Unit)?) {
        // Otherwise the timer starts and completeCallback runs at once; on this branch it runs
        // only after the popup's dismissal has passed through onTaskPopupDismiss and the guide
        // bubble.
        if (taskTip.shouldShowTaskPopup() && task != null) {
            taskController?.startShow(task!!, ::onTaskPopupShow) {
                onTaskPopupDismiss(completeCallback)
            }
        } else {
            onNoActionReady()
            completeCallback?.invoke()
        }
    }

    fun showTaskPopup(dismissCallback: (() -> Unit)? = null) {
        task?.let {
            // Built here when init skipped it because shouldShowTaskPopup returned false then.
            if (taskController == null) {
                taskController =
                    TaskController(context, task, isAutoShow, { taskTip.getCacheVideo(it) }) { taskTip.getAnimEndLocation() }
                taskController?.cacheImage()
            }
            // 手动弹出时不自动播放.
            taskController?.isAutoShow = false
            // The empty show callback leaves taskPopupShowedAt and onTaskAppear untouched, and
            // dismissal here starts neither the guide bubble nor the timer.
            taskController?.startShow(it, {}) {
                dismissCallback?.invoke()
            }
        }
    }

    fun dismissTaskPopup() {
        taskController?.dismiss()
    }

    fun dismissTipsPopup() {
        taskTipsController?.dismiss()
    }

    fun onTaskPopupShow() {
        // uptimeMillis is monotonic, so the measured duration is not affected by wall-clock
        // changes.
        taskPopupShowedAt = SystemClock.uptimeMillis()
        taskTip.onTaskAppear()
    }

    fun onTaskPopupDismiss(completeCallback: (() -> Unit)?) {
        val displayDuration = SystemClock.uptimeMillis()
        val duration = displayDuration - taskPopupShowedAt
        // Integer division truncates to whole seconds; 2999 ms is reported as 2.
        taskTip.onTaskDismiss(duration / 1000)

        showTipGuide(context) {
            onNoActionReady()
            completeCallback?.invoke()
        }
    }

    /**
     * 处理引导气泡流程逻辑
     */
    fun doShowTipGuide(completeCallback: (() -> Unit)?) {
        showTipGuide(context) {
            onNoActionReady()
            completeCallback?.invoke()
        }
    }

    /**
     * Skips the guide bubble but keeps the same tail: the timer starts, then the callback runs.
     */
    fun noNeedShowTipGuide(callback: (() -> Unit)?) {
        onNoActionReady()
        callback?.invoke()
    }

    fun onNoActionReady() {
        // The first call creates the controller with its unlock and close handlers.
        requireTaskTipsController().startNoAction()
    }

    /**
     *   @param callback 展示完引导小贴士的回调.
     */
    fun showTipGuide(context: Context?, callback: (() -> Unit)?) {
        // 需要引导时才弹引导气泡
        if (!taskTip.shouldShowTipGuide()) {
            // No timer is started here; callers start it from the callback.
            callback?.invoke()
            return
        }

        // The rect arrives through the host's callback. A null rect or null context still invokes
        // callback, so the flow does not stall.
        taskTip.getTaskTipViewRect {
            if (context == null || it == null) {
                callback?.invoke()
                return@getTaskTipViewRect
            }
            val content = context.getString(R.string.tt_guide)
            showBubble(context, it, content) {
                callback?.invoke()
            }
        }
    }

    fun requireTaskTipsController(): TaskTipsController {
        if (taskTipsController == null) {
            // The first lambda handles the tips panel closing; the second receives each newly
            // unlocked Tip.
            taskTipsController = TaskTipsController(taskTip, task, tips,
                {
                    taskTip.onTipsClose()
                },
                {
                    // The unlock is reported before the rect is fetched, so it is reported even
                    // when no bubble can be shown.
                    taskTip.onNewTipUnlock(it.noOpsTime)
                    taskTip.getTaskTipViewRect { rect ->
                        if (context == null || rect == null) {
                            return@getTaskTipViewRect
                        }
                        val content = context.getString(R.string.tt_new_unlocked_tip)
                        // The bubble's position comes from btn, which overrides the host's default
                        // location.
                        if (onInterceptBubblePresenter != null) {
                            onInterceptBubblePresenter?.intercept(object : BubblePresenter {
                                override fun show(btn: BubbleLocationByTipsBtn) {
                                    showBubble(
                                        context,
                                        rect,
                                        content,
                                        tip = it,
                                        bubbleLocationByTipsBtn = btn
                                    ) {

                                    }
                                }
                            })
                        } else {
                            showBubble(context, rect, content, tip = it) {

                            }
                        }
                    }
                })
        }
        return taskTipsController!!
    }

    /**
     * 显示气泡
     *
     * @param callback 气泡✘点击后的回调;小贴士气泡消失的回调.
     */
    fun showBubble(
        context: Context,
        rect: Rect,
        content: String,
        tip: Tip? = null,
        bubbleLocationByTipsBtn: BubbleLocationByTipsBtn? = null,
        callback: (() -> Unit)? = null
    ) {
        // A non-null tip marks a new-tip bubble; a null tip marks the guide bubble.
        val isNewTipBubble = tip != null
        // Only one new-tip bubble is shown at a time; a later one is dropped and its callback runs
        // immediately. Guide bubbles are not limited this way.
        if (isNewTipBubble && newTipBubblePopup?.isShow() == true) {
            callback?.invoke()
            return
        }
        val bubbleLocation = bubbleLocationByTipsBtn ?: taskTip.getBubbleLocationByTipsBtn()
        val width = context.resources.getDimensionPixelOffset(R.dimen.tt_bubble_width)
        val height = context.resources.getDimensionPixelOffset(R.dimen.tt_bubble_height)
        // By default the bubble sits left of rect and is centred vertically on it; with top 100,
        // rect height 40 and bubble height 60, offsetY = 100 + 20 - 30 = 90.
        var offsetX = rect.left - width - context.dimension(R.dimen.dp_8)
        var offsetY = rect.top + rect.height() / 2 - height / 2
        // TOP places the bubble above rect near its left edge, RIGHT places it past the right
        // edge, and every other value places it to the left. Only TOP changes offsetY.
        when (bubbleLocation) {
            BubbleLocationByTipsBtn.TOP -> {
                offsetX = rect.left - context.dimension(R.dimen.dp_6)
                offsetY = rect.top - height
            }

            BubbleLocationByTipsBtn.RIGHT -> {
                offsetX = rect.right + context.dimension(R.dimen.dp_8)
            }

            else -> {
                offsetX = rect.left - width - context.dimension(R.dimen.dp_8)
            }
        }

        // On pads only offsetX is recomputed with pad dimensions; offsetY keeps the phone value.
        if (isPadDevice()) {
            when (bubbleLocation) {
                BubbleLocationByTipsBtn.TOP -> {
                    offsetX = rect.left - context.dimension(R.dimen.pad_dp_6)
                }

                BubbleLocationByTipsBtn.RIGHT -> {
                    offsetX = rect.right + context.dimension(R.dimen.pad_dp_8)
                }

                else -> {
                    offsetX = rect.left - width - context.dimension(R.dimen.pad_dp_2)
                }
            }
        }
        // New-tip bubbles let touches pass through to the views below, while the guide bubble
        // blocks them.
        val popup = CvPopup.with(context)
            .config(
                PopupOptions()
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(true)
                    .offsetX(offsetX)
                    .offsetY(offsetY)
                    .isClickThrough(isNewTipBubble)
                    .setOnDismissCallback {
                        // When a new-tip bubble closes after the last tip has been unlocked, the
                        // host is told that unlocking is complete.
                        if (isNewTipBubble
                                && taskTipsController?.hasNewUnlockedTip == true
                                && taskTipsController?.isAllTipUnlocked() == true
                        ) {
                            taskTip.lastUnlockedTipCompleteUnlocking()
                        }
                        callback?.invoke()
                    }.apply {
                        // Only the guide bubble gets the 1000 ms GuideAnimator entrance.
                        if (!isNewTipBubble) {
                            this.animationDuration(1000).customAnimator(GuideAnimator(bubbleLocation))
                        }
                    }
            )
            .asCustom(TipGuidePopup(context, content, !isNewTipBubble, bubbleLocation))
            .show()
        // 开启语音时播报气泡.
        if (isPopupsWithVoice) {
            // 正在播放时不重复播放.
            if (audioPlayer.isPlaying() != true) {
                // The != true check also plays when isPlaying() returns null.
                audioPlayer.startPlay("https://cdn.example/audio/task-tip.mp3")
            }
        }
        if (isNewTipBubble) {
            taskTip.onNewTipBubbleAppear(tip?.noOpsTime)
            // The popup is stored after it is shown, so the duplicate check above sees it.
            newTipBubblePopup = popup
        }
    }

    fun onClickTipsView(
        requireAC: Boolean? = true,
        shouldStopNoAction: Boolean? = false,
        shouldResumeNoAction: Boolean? = true
    ) {
        // Without a context the panel is not shown, but onTipsOpen is still reported.
        if (context != null) {
            requireTaskTipsController().showPopup(context, requireAC, shouldStopNoAction, shouldResumeNoAction)
        }
        taskTip.onTipsOpen()
    }

    /**
     * 用户有操作时调用: 上报无操作时长，并重新开始无操作计时(任务弹窗显示时除外).
     */
    fun onUserInteract() {
        val currentTimeMillis = System.currentTimeMillis()
        // Seconds are truncated: 12500 ms gives 12 and is reported, while 10 999 ms gives 10 and
        // is not.
        val duration = ((currentTimeMillis - lastOperationTimestamp) / 1000).toInt()
        if (duration > 10) { //只上报10s以上的无操作
            taskTip.onNoOperationClick(duration)
        }
        lastOperationTimestamp = currentTimeMillis
        // The idle timestamp is reset even while the task popup shows, but the timer is not
        // restarted then.
        if (taskController?.isShow() == true) {
            return
        }
        // Does nothing until the tips controller has been created, so no timer runs before the
        // first onNoActionReady or tips click.
        taskTipsController?.startNoAction()
    }

    fun onResume() {
        taskController?.onResume()
    }

    fun onPause() {
        taskController?.onPause()
    }

    /**
     * Also pauses the task popup's playback through taskController.
     */
    fun onStepHide() {
        taskTipsController?.stopNoAction()
        taskController?.onPause()
        newTipBubblePopup?.dismiss()
    }

    /**
     * 全屏展示时候，不显示 小贴士的定时定时器,确保定时无操作不出现.
     */
    fun onFullScreenStage(isFull: Boolean) {
        if (isFull) {
            taskTipsController?.stopNoAction()
            newTipBubblePopup?.dismiss()
        } else {
            // Leaving full screen restarts the timer but does not bring back a dismissed bubble.
            taskTipsController?.startNoAction()
        }
    }

    fun onDestroy() {
        taskTipsController?.stopNoAction()
        newTipBubblePopup?.dismiss()
    }

    fun stopNoAction() {
        taskTipsController?.stopNoAction()
    }

    fun resume() {
        taskTipsController?.resume()
    }

    fun pause() {
        taskTipsController?.pause()
    }


    /**
     * Returns false while the tips controller has not been created.
     */
    fun isTaskTipsVideoPlaying(): Boolean {
        return taskTipsController?.isVideoPlaying() == true
    }


    /**
     * Returns false when no TaskController exists.
     */
    fun isTaskVideoPlaying(): Boolean {
        return taskController?.isVideoPlaying() == true
    }
}
