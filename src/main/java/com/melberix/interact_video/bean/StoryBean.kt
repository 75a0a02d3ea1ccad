/*
 * Serializable description of one story node: its video file, time nodes, playback permissions and
 * an optional jump to another story and segment.
 */
package com.melberix.interact_video.bean

import java.io.Serializable

data class StoryBean(
    var id: String = "",
    var name: String = "",
    var vidFilename: String = "",
    var timeNodes: MutableList<TimeNodeBean>?,
    /**
     * 允许跳过 - 快进
     */
    var allowSkip: Boolean = false,
    /**
     * 允许调节进度
     */
    var allowChangeProgress: Boolean = false,
    /**
     * 跳转
     */
    var next: NextStory?,
    /**
     * 是否是分段动画
     */
    var isStepVideo: Boolean = false,
    /**
     * 是否显示底部选中点
     */
    var showPoint: Boolean? = false,
): Serializable{
    /**
     * Target of a jump; both ids default to empty strings.
     */
    data class NextStory(
        /**
         * 跳转目标节点ID
         */
        var storyId : String = "",
        /**
         * 跳转目标stepID
         */
        var segmentNodeId : String = "",
        ): Serializable
}
