package cn.melberix.cv.popup.enums

/**
 * 弹窗优先级
 */
enum class PopupPriority(internal val value: Int) {
    /**
     * 低等级, 优先级在高等级之后
     */
    LOW(0),

    /**
     * 中等级, 优先级在高等级之后, 低等级之前
     */
    MIDDLE(10),

    /**
     * 高等级, 优先级在紧急等级之后, 低等级之前
     */
    HIGH(100),

    /**
     * 紧急等级, 优先级最高
     */
    IMMEDIATE(1000)
}
