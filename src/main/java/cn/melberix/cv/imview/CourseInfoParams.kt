/*
 * Writes the held course info into a tracking map under the key "courseInfo", replacing any
 * earlier value there.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.data.IMCourseInfo

/**
 * @Description 课程信息参数
 * 
 */
internal class CourseInfoParams(private val courseInfo: IMCourseInfo) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(track: MutableMap<String, Any?>) {
        track["courseInfo"] = courseInfo
    }
}
