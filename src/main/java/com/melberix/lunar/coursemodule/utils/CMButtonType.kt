package com.melberix.lunar.coursemodule.utils

/**
 * Declaration order fixes each constant's ordinal, so reordering changes any value derived from
 * ordinals.
 */
enum class CMButtonType {

    /* 完成 */
    COMPLETE,

    /* 查看复盘 */
    VIEW_BACK,

    /* 显示提示 */
    TIPS,

    /* Run */
    RUN,

    STAGE_ON,

    STAGE_OFF

}
