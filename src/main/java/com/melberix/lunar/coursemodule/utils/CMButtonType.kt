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

    STAGE_OFF,

    /* 工具帮助 */
    HELP,

    /* 任务 */
    TASKS,

    /* 新KN任务提示 */
    NEW_KN_TASK_TIP,

    /* Python 运行 */
    PYTHON_PLAY,

    /* C++ 运行 */
    CPP_PLAY

}
