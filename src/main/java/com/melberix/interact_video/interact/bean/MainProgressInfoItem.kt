/*
 * Holds one mutable progress entry for a segment: its time, story and branch flags, titles, and
 * links to the next segment.
 */
package com.melberix.interact_video.interact.bean

/**
 * Most fields are nullable but default to empty or false, so readers must handle both;
 * branchAimIdList defaults to null.
 */
data class MainProgressInfoItem(
    var segmentId: String? = "",
    var time: Float? = 0F,
    var hasBranchStory: Boolean? = false,
    var branchStoryInteractId: String? = "",
    var isStory: Boolean? = false,
    var nextSegmentId: String? = "",
    var nextSegmentIsStory: Boolean? = false,
    var parentStoryId: String? = "",
    var currentSegmentStartTime: Float? = 0F,
    var cardTitle: String? = "",
    var nodeTitle: String? = "",
    var branchAimIdList: List<String>? = null,
    var isStepVideo: Boolean = false,
    var showPoint: Boolean = false
)
