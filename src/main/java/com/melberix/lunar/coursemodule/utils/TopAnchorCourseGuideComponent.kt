package com.melberix.lunar.coursemodule.utils

class TopAnchorCourseGuideComponent(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    gravity: Int,
    contentText: String,
    marginLeft: Int,
    marginTop: Int,
    val position: Int
) : CourseGuideComponent(x, y, width, height, gravity, contentText, marginLeft, marginTop) {


    /**
     * The fit position is fixed by the constructor, not computed from the layout.
     */
    override fun getFitPosition(): Int {
        return position
    }

    override fun getAnchor(): Int = 2
}
