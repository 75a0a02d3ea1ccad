/*
 * Passed to resetDataAndSwitchVideo; it converts the given bean's time string with
 * timeStringToLong into nodeSpeed, then restarts the timer.
 */
package com.melberix.interact_video.interact

import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.utils.CommonUtils

internal class FloatClickSeekCallback(private val videoView: InteractVideoView) : (TimeNodeBean?) -> Unit {
    override fun invoke(bean: TimeNodeBean?) {
        videoView.nodeSpeed = CommonUtils.timeStringToLong(bean?.time)
        videoView.startTimer()
    }
}
