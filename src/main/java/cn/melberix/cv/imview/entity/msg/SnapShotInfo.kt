/*
 * Holds the fields of a snapshot request. The companion constants give each property's key name.
 * status defaults to -1, a value outside SnapShotStatus.
 */
package cn.melberix.cv.imview.entity.msg

class SnapShotInfo(
    var requestId: String? = null,
    var teacherId: String? = null,
    var userId: String? = null,
    var createTime: Long? = 0,
    var status: Int? = -1,
    var url: String? = null
) {
    companion object {
        const val REQUEST_ID = "requestId"
        const val TEACHER_ID = "teacherId"
        const val USER_ID = "userId"
        const val CREATE_TIME = "createTime"
        const val STATUS = "status"
        const val URL = "url"
    }
}
