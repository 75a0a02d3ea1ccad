/*
 * Parses a teacher response into CvIMManager state, then reports the current unread count.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.http.model.TeacherResponse

internal object SendIMOnlineSuccess : (TeacherResponse) -> Unit {
    override fun invoke(it: TeacherResponse) {
        CvIMManager.parseTeacherResponse(it)
        with(CvIMManager) {
            onUnreadCountChange(unreadMsgCount)
        }
    }
}
