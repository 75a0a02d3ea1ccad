package cn.melberix.ui.tasktip

import android.graphics.Rect
import cn.melberix.ui.tasktip.bean.BubbleLocationByTipsBtn

/**
 * Host-side hooks for the task and tip UI. Only getAnimEndLocation and getBubbleLocationByTipsBtn
 * have defaults, so an implementer may leave them out: the end location then stays null and the
 * bubble sits to the right of the tips button.
 */
interface ITaskTip {

    /**
     * 动画结束时的位置，非必要字段，默认为空
     */
    fun getAnimEndLocation(): Rect? = null

    /**
     * 提示框出现在tips左侧、右侧或上方
     */
    fun getBubbleLocationByTipsBtn() = BubbleLocationByTipsBtn.RIGHT

    /**
     * 是否可以显示任务推荐弹窗
     */
    fun shouldShowTaskPopup(): Boolean

    /**
     * 是否可以显示tips引导
     * true：显示，
     * false：不显示
     */
    fun shouldShowTipGuide(): Boolean

    /**
     * 获取任务推荐视图的位置区域
     * [callback] 回调视图的 Rect
     */
    fun getTaskTipViewRect(callback: (Rect) -> Unit)

    /**
     * 任务推荐弹窗显示时的回调
     */
    fun onTaskAppear()

    /**
     * 任务推荐弹窗消失时的回调
     * @param [totalDuration] 弹窗出现到结束总时间
     */
    fun onTaskDismiss(totalDuration: Long)

    /**
     * 出现新的Tip气泡
     * [proficiencyLevel] 用户熟练度等级
     */
    fun onNewTipBubbleAppear(proficiencyLevel: Int?)

    /**
     * 某个Tip解锁时
     * [proficiencyLevel] 用户熟练度等级
     */
    fun onNewTipUnlock(proficiencyLevel: Int?)

    /**
     * 打开Tip
     */
    fun onTipsOpen()

    /**
     * 关闭Tip
     */
    fun onTipsClose()

    /**
     * Tip：无操作
     * [level] 0 最低 N 最高
     */
    fun onNoOperationClick(level: Int)

    /**
     * Tip：点赞或点踩
     * [tipType] 当前提示的类型，[exposureLocation] 弹窗所在页面（任务 / 提示）
     */
    fun onTipFeedbackClick(like: Boolean?, tipType: String, exposureLocation: String)

    /**
     * 获取缓存Tip视频
     */
    fun getCacheVideo(url: String): String?

    /**
     * 完成上一条Tip解锁,将置位true
     */
    fun lastUnlockedTipCompleteUnlocking()

    /**
     * 当前已解锁的最高等级Tip key
     */
    fun getTipUnlockPreKey(): String?

}
