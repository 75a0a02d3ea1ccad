package com.melberix.lunar.coursemodule.utils

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal-derived values.
 */
enum class CMToolsWorkType {
    /* 探月KN工具 */
    TANYUE_KN,

    /* NEKO工具 */
    NEKO,

    /* ROKI工具 */
    ROKI,

    /* 示例作品 */
    EXAMPLE,

    /* KidsAI工具 */
    KIDS_AI
}
