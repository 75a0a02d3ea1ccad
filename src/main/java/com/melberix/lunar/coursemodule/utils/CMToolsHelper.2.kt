package com.melberix.lunar.coursemodule.utils

/**
 * Exhaustive when, so a new enum entry must get a value here.
 */
fun CMToolsWorkType.getTypeValue() = when (this) {
    CMToolsWorkType.TANYUE_KN -> "TANYUE_KN"
    CMToolsWorkType.NEKO -> "KN"
    CMToolsWorkType.ROKI -> "ROKI"
    CMToolsWorkType.EXAMPLE -> "EXAMPLE"
    CMToolsWorkType.KIDS_AI -> "AI_KIDS"
}
