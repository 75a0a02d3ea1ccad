/*
 * Extension helper that converts an interactive time node's loop seconds into milliseconds.
 */
@file:JvmName("StoryBeanKt")

package com.melberix.interact_video.bean

/** 互动节点自动循环时长（毫秒）；非互动或未开启自动循环返回 0。 */
fun TimeNodeBean.loopTimeMillisOrZero(): Long {
    val interactBean = interact ?: return 0L
    if (type != TimeNodeBean.timeNodeTypeInteract) return 0L
    // A missing autoLoop counts as on; loopTime "2.5" gives 2500.
    val autoOn = interactBean.autoLoop?.let { it.isAuto } ?: true
    val sec = interactBean.loopTime?.toFloatOrNull()?.takeIf { it > 0f }
    return if (autoOn) {
        sec?.times(1000f)?.toLong() ?: 0L
    } else {
        0L
    }
}
