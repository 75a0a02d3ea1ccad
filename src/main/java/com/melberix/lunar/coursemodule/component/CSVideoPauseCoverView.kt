/*
 * Shows a cover over a paused course video and lets the user resume from it. onInit picks a tablet
 * or phone layout, blocks touches on the pause group and wires the continue button. That button
 * clears the link's cover flag, then dispatches a resume followed by three more actions.
 * onReceiver only changes visibility, in response to the show and hide cover actions listed in
 * actions.
 */
package com.melberix.lunar.coursemodule.component

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CSVideoControlInfo
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseAction.*
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.utils.util.isPadDevice

class CSVideoPauseCoverView(context: Context) : FrameLayout(context), ICourseComponent {

    override val mLayer: CourseLayers
        get() = CourseLayers.USER_CONTROLLER_LAYER

    override var courseLinkAnchor: ICourseLink? = null

    override fun onInit() {
        super.onInit()
        // Tablet devices get their own layout. Both layouts must contain tvContinuePlay and
        // pauseGroup, or the findViewById calls below return null and the calls on them fail.
        if (context.isPadDevice()) {
            inflate(context, R.layout.view_cs_video_pause_cover_ipad, this)
        } else {
            inflate(context, R.layout.view_cs_video_pause_cover, this)
        }

        val tvContinuePlay = findViewById<View>(R.id.tvContinuePlay)
        // Swallow touches so the paused video underneath can't be interacted with
        findViewById<View>(R.id.pauseGroup).setOnTouchListener { v, event -> true }
        tvContinuePlay.setOnClickListener {
            // The cover flag is cleared before any dispatch. If the stop-play job has ended, the
            // resume carries "cover" and -1; otherwise it carries an empty string and 0. A null
            // anchor skips every dispatch.
            courseLinkAnchor?.coverIsShowing = false
            if (courseLinkAnchor?.stopPlayJobHasEnded == true) {
                courseLinkAnchor?.actionMgr
                        ?.dispatcher(VIDEO_RESUME_PLAY,
                                CSVideoControlInfo("cover",
                                        -1, true))

            } else {
                courseLinkAnchor?.actionMgr
                        ?.dispatcher(VIDEO_RESUME_PLAY,
                                CSVideoControlInfo("", 0, true))
            }
            courseLinkAnchor?.actionMgr
                    ?.dispatcher(CLICK_COVER_CONTINUE)
            courseLinkAnchor?.actionMgr
                    ?.dispatcher(HIDE_PAUSE_VIDEO_COVER)
            courseLinkAnchor?.actionMgr
                    ?.dispatcher(VIDEO_STEP_HIDE_IM_CHAT)
        }
    }

    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
        when (action) {
            SHOW_PAUSE_VIDEO_COVER -> {
                // Both checks make a repeated show or hide a no-op, and neither changes a view
                // that was left INVISIBLE.
                if (visibility == View.GONE) {
                    visibility = View.VISIBLE
                }
            }
            HIDE_PAUSE_VIDEO_COVER -> {
                if (visibility == View.VISIBLE) {
                    visibility = View.GONE
                }
            }
            else -> {
            }
        }
    }

    override val actions: List<CourseAction> = listOf(SHOW_PAUSE_VIDEO_COVER, HIDE_PAUSE_VIDEO_COVER)

    override val view: CSVideoPauseCoverView
        get() = this
}
