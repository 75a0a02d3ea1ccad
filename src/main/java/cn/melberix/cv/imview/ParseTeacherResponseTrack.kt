/*
 * Stores the captured teacher response under the teacherInfo key of a tracking map, replacing any
 * earlier entry.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.http.model.TeacherResponse

internal class ParseTeacherResponseTrack(private val teacherResponse: TeacherResponse) :
    (MutableMap<String, Any?>) -> Unit {
    override fun invoke(thisTrack: MutableMap<String, Any?>) {
        thisTrack["teacherInfo"] = teacherResponse
    }

}
