package com.melberix.lunar.coursemodule.data

import com.melberix.lunar.bean.course.StepVideoDetail

/**
 * One step on the normal video's progress bar: where it starts and ends on the whole link's
 * timeline, the card shown for it, and the steps merged into its point (extraStepCardVideos) or
 * nested under it (childVideoStates, the segments of an interactive video).
 */
class VideoState {
    var stepId: String? = null
    var type: Int = 0
    var startTime: Int = 0
    var endTime: Int = 0
    var currentTime: Int = 0
    var totalTime: Int = 0

    /** A key point of the link: it gets its own point on the progress bar. */
    var importance: Boolean = false
    var videoDetail: StepVideoDetail? = null
    var currentCardInfo: StepCardInfo = StepCardInfo(null)

    /** Steps whose point falls at the same time as this one, shown as extra cards. */
    var extraStepCardVideos: MutableList<VideoState>? = null

    /** Segments inside this step (interactive video), each a state of its own. */
    var childVideoStates: MutableList<VideoState>? = null

    /** A segment inside a step rather than a step of the link. */
    var isChildState: Boolean = false

    /** A child segment that is a step video (not a branch story). */
    var isStepVideo: Boolean = false

    /** The step video belongs to a popular-science course (its card uses the science art). */
    var isPopularScience: Boolean = false
    var segmentId: String = ""

    /** The link is over: every step counts as done. */
    var linkOver: Boolean = false

    /** Where the point sits on the progress bar: the end of the step. */
    val timePointOnProgress: Int
        get() = endTime

    /** What the step card shows. */
    class StepCardInfo(
        var stepId: String?,
        var name: String = "",
        var type: Int = 0,
        var coverUrl: String = ""
    ) {
        override fun toString() = "StepCardInfo(stepId=$stepId, name=$name, type=$type, coverUrl=$coverUrl)"
    }

    override fun toString() =
        "VideoState(stepId=$stepId, type=$type, startTime=$startTime, endTime=$endTime, currentTime=$currentTime, " +
            "totalTime=$totalTime, importance=$importance, card=$currentCardInfo)"
}
