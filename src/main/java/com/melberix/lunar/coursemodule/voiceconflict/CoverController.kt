/*
 * Shows the pause-video cover while a call overlaps the visible step and hides it otherwise,
 * mirroring the state in link.coverIsShowing, which VSPlayerController checks.
 */
package com.melberix.lunar.coursemodule.voiceconflict

import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction

/**
 * 描述： 作品当前帧设置
 */
class CoverController(val link: ICourseLink?) : IStepController {

    override fun onCallStartAndStepActive() {
        link?.actionMgr?.dispatcher(CourseAction.SHOW_PAUSE_VIDEO_COVER)
        link?.coverIsShowing = true
    }

    override fun onCallEndOrStepInactive() {
        link?.actionMgr?.dispatcher(CourseAction.HIDE_PAUSE_VIDEO_COVER)
        link?.coverIsShowing = false
    }
}
