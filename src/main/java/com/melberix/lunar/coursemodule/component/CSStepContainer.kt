/*
 * A plain FrameLayout that hosts step views on the step layer. It subscribes to no course actions,
 * takes the shared containerId during init so step content can be attached to it by that id, and
 * makes itself visible each time it is installed.
 */
package com.melberix.lunar.coursemodule.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.utils.containerId

/**
 * 步骤视图容器
 */
class CSStepContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), ICourseComponent {
    override var courseLinkAnchor: ICourseLink? = null

    override val actions: List<CourseAction>
        get() = emptyList()

    override val mLayer: CourseLayers
        get() = CourseLayers.STEP_LAYER

    override val view: View
        get() = this

    override fun onInit() {
        super.onInit()
        id = containerId
    }

    override fun onInstall() {
        super.onInstall()
        visibility = View.VISIBLE
    }

}
