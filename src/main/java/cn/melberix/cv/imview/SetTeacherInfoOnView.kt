/*
 * Parses a teacher response into CvIMManager, then pushes teacher info to the given view and quick
 * replies to the referenced IM view.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.http.model.TeacherResponse
import cn.melberix.cv.imview.ui.CvIMView

internal class SetTeacherInfoOnView(private val thisApply: CvIMView) : (TeacherResponse) -> Unit {
    override fun invoke(it: TeacherResponse) {
        //需要解析下数据
        CvIMManager.parseTeacherResponse(it)
        // Without parsed teacher info, the given view is left unchanged.
        CvIMManager.teacherInfo?.let { teacherInfo ->
            thisApply.setTeacherInfo(teacherInfo)
        }
        CvIMManager.imViewRef?.get()?.setQuickSendData(CvIMManager.quickReplies)
    }
}
