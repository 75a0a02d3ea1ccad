package com.melberix.lunar.coursemodule.utils

/**
 * A guide bubble anchored above its target (the guide view's top anchor), at a fixed fit
 * position.
 */
class TopAnchorCourseGuideComponent(
    guideWidth: Int,
    guideHeight: Int,
    guideXOffset: Int,
    guideYOffset: Int,
    bgResId: Int,
    contentText: String,
    contentXOffset: Int,
    contentYOffset: Int,
    private val anchor: Int
) : CourseGuideComponent(guideWidth, guideHeight, guideXOffset, guideYOffset, bgResId, contentText, contentXOffset, contentYOffset) {


    /**
     * The fit position is fixed by the constructor, not computed from the layout.
     */
    override fun getFitPosition(): Int {
        return anchor
    }

    override fun getAnchor(): Int = 2
}
