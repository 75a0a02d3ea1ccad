/*
 * Writes a fixed note under the subscribeTeacherPresences key of a tracking map.
 */
package cn.melberix.cv.imview

internal object MissingTeacherInfoTrack : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(thisTrack: MutableMap<String, Any?>) {
        thisTrack["subscribeTeacherPresences"] = "teacherInfo为空"
    }

}
