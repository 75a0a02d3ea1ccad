/*
 * Carries a nullable VideoState list together with a callback, and hashes by the list alone to
 * stay consistent with equals.
 */
package com.melberix.lunar.bean.control

import com.melberix.lunar.bean.NoProguard
import com.melberix.lunar.coursemodule.data.VideoState
import com.melberix.lunar.fragment.video.ICourseNormalVideoControl

data class StepListBean(val stepList: List<VideoState>?, val callback: ICourseNormalVideoControl) : NoProguard {

    // Only the step list takes part in equality; the callback is ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StepListBean) return false

        // List equality compares elements in order, so separate instances with the same contents
        // still match.
        if (stepList != other.stepList) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, so two beans with null lists are equal and hash alike.
        return stepList?.hashCode() ?: 0
    }

}
