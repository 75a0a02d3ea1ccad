/*
 * Pairs a Long time with a story and a time node, all read-only.
 */
package com.melberix.interact_video.interact.bean

import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean

data class TimeFallbacker(
    val time: Long,
    val story: StoryBean,
    val timeNode: TimeNodeBean
)
