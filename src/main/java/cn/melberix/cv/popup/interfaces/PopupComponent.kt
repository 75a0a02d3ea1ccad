package cn.melberix.cv.popup.interfaces

import cn.melberix.cv.popup.enums.PopupPriority

interface PopupComponent : Comparable<PopupComponent> {

    /**
     * 获取弹窗等级
     * @return 弹窗等级, 默认为[PopupPriority.MIDDLE] 中等优先级
     */
    fun priority(): PopupPriority = PopupPriority.MIDDLE

    /**
     * 用于显示弹窗
     */
    fun show()

    /**
     * 用于关闭弹窗
     */
    fun dismiss()

    fun setOnDismissListener(onDismissListener: () -> Unit)

    /**
     * 优先级比较, 系统内部调用, 请勿手动调用
     * @param other 比较的弹窗组件
     * @return other 优先级 - this 优先级
     */
    override operator fun compareTo(other: PopupComponent): Int {
        // Higher priority sorts first: this IMMEDIATE(1000) against LOW(0) gives 0 - 1000 = -1000,
        // so IMMEDIATE orders before LOW.
        return other.priority().value - priority().value
    }

}
