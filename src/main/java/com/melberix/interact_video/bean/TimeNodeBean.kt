/*
 * Describes one time node of a story as a serializable data class, with an optional interaction
 * and an optional next story. Because it implements Serializable, instances can be written with
 * Java serialization.
 */
package com.melberix.interact_video.bean

import java.io.Serializable

/**
 * @Describe 时间节点Bean
 */
data class TimeNodeBean(
    var id: String,
    var type: String,
    var name: String = "",
    var parentStoryId: String,
    var time: String,
    var allowSkip: Boolean,
    var interact: CommonInteractNodeBean?,
    var allowChangeProgress: Boolean = false,
    var next: StoryBean.NextStory?,
) : Serializable {
    /**
     * These are string constants for node types, interaction types and operations. They are plain
     * vals, not const, so each one is read through a generated getter on the companion.
     */
    companion object {
        val interactTypeSimpleSelect = "simple-select"
        val interactTypeDragNDrop = "drag-n-drop"
        val interactTypeBranchStory = "branch-story"
        val interactTypeComplexSelect = "complex-select"
        val interactTypeAutoPause="auto-pause"
        val timeNodeTypeSegment = "segment"//影片分段节点
        val timeNodeTypeInteract = "interact"//影片与互动结合节点
        val timeNodeTypeStepPoint = "stepPoint"
        val OPERATION_CLICK2KIT = "clickToKit"
        val OPERATION_AUTO2KIT = "autoToKit"
        val OPERATION_CLICK2PLAY="play"
    }
}
