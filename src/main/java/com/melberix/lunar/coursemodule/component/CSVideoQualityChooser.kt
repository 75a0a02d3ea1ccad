/*
 * Applies a chosen VideoQualityBean to the owner's player. It does nothing when the text view
 * already shows that label; otherwise it stores the label on the course link and updates both
 * labels. It then switches quality, using size 0 × 0 without tips for auto and the bean's width
 * and height otherwise.
 */
package com.melberix.lunar.coursemodule.component

import android.widget.TextView
import com.melberix.live.R
import com.melberix.lunar.bean.course.VideoQualityBean

class CSVideoQualityChooser(
    private val textView: TextView?,
    private val owner: CSVideoControlViewV2
) : (VideoQualityBean) -> Unit {
    override fun invoke(quality: VideoQualityBean) {
        //已经选中了，就不需要取执行切换动作
        if ("${textView?.text}" == quality.simpleText) {
            return
        }

        owner.courseLinkAnchor?.playQuality = quality.simpleText
        owner.tvVideoQuality?.text = quality.simpleText
        textView?.text = quality.simpleText
        if (quality.simpleText == "自动") {
            owner.courseLinkAnchor?.switchSource = owner.context.getString(R.string.cs_video_control_auto)
            owner.changeVideoQuality(0, 0, false)
        } else {
            owner.courseLinkAnchor?.switchSource = owner.context.getString(R.string.cs_video_control_auto)
            owner.changeVideoQuality(quality.width, quality.height)
        }
    }
}
