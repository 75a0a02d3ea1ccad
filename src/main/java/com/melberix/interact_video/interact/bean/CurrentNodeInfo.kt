/*
 * Mutable snapshot of where playback stands: current story and time node ids with their beans,
 * elapsed milliseconds and loop settings, all defaulting to empty, zero or null.
 */
package com.melberix.interact_video.interact.bean

import com.melberix.interact_video.bean.CommonInteractNodeBean
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean

data class CurrentNodeInfo(
        var storyId: String = "",
        var timeNodeId: String = "",
        var storyBean: StoryBean? = null,
        var timeNode: TimeNodeBean? = null,
        var currentMills: Long = 0L,
        var loopTime: Long = 0L, var autoLoop: CommonInteractNodeBean.AutoLoop? = null
) {
    /**
     * Prints only the two ids joined by a space, e.g. "s1 n2", so the beans and timing stay out of
     * logs.
     */
    override fun toString(): String {
        return ("$storyId $timeNodeId")
    }
}
