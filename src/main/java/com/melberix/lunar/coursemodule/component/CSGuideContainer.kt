/*
 * Hosts at most one guide view on the guide layer and reacts only to SHOW_GUIDE and HIDE_GUIDE. A
 * show makes the container visible and swaps in the View passed as the action data. A hide drops
 * that view and hides the container.
 */
package com.melberix.lunar.coursemodule.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers

class CSGuideContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), ICourseComponent {
    /**
     * The guide currently attached, kept so that the next show or hide can remove exactly this
     * child.
     */
    private var guideView: View? = null

    override var courseLinkAnchor: ICourseLink? = null

    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
        when (action) {
            CourseAction.SHOW_GUIDE -> {
                isVisible = true
                // A second SHOW_GUIDE replaces the old guide rather than stacking a new one, so
                // the container holds one guide child through this field.
                if (guideView != null) {
                    removeView(guideView)
                    guideView = null
                }
                guideView = data as? View
                addView(guideView)
            }

            CourseAction.HIDE_GUIDE -> {
                removeView(guideView)
                guideView = null
                isVisible = false
            }

            else -> {}
        }
    }

    override val actions: List<CourseAction>
        get() = listOf(CourseAction.SHOW_GUIDE, CourseAction.HIDE_GUIDE)

    override val view: View
        get() = this

    override val mLayer: CourseLayers
        get() = CourseLayers.GUIDE_LAYER
}
