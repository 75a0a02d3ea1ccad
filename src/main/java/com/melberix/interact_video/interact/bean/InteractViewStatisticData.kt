/*
 * Holds viewing statistics for one section, with all times kept as strings and a flag marking the
 * last section.
 */
package com.melberix.interact_video.interact.bean

data class InteractViewStatisticData(
    var sectionId: String = "",
    var storyName: String = "",
    var courseLength: String = "",
    var sectionTime: String = "",
    var playTime: String = "",
    var isLast: Boolean = false
)
