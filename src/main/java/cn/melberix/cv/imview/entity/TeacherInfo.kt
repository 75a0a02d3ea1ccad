/*
 * Carries a teacher's profile, class and limit settings; every field has a default, so a bare
 * instance is an offline teacher with an empty name.
 */
package cn.melberix.cv.imview.entity

data class TeacherInfo(
    val name: String = "",
    val teacherId: Int? = null,
    val avatar: String? = null,
    val classId: Int? = null,
    val className: String? = null,
    val noOperationTimeLimit: Int? = null,
    val stepStayTimeLimit: Int? = null,
    val xuebanTimeOutLimit: Int? = null,

    var state: OnlineStatus = OnlineStatus.OFFLINE
)
