/*
 * Builds one analytics event from the course item, the step, the teacher's class id and the user
 * action, and sends it through SensorsCustomReport; a null course item or step still sends the
 * event, with those fields null.
 */
package com.melberix.lunar.coursemodule.utils

import cn.melberix.cv.imview.CvIMManager
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.coursemodule.data.UserAction
import com.melberix.lunar.util.sensors.SensorsCustomReport

/**
 * KN 作品采集：每次保存（完成、完成创作步骤、提交）时上报一次作品采集，带上学伴检查结果。
 */
class KnWorkCollectUtil {

    /**
     * isSuccess is the study partner's result (true: no problem found); null when no check ran.
     */
    fun reportKnSaveCollect(
        courseItem: CourseDownloadRelativeBean?,
        step: NormalDetailStep?,
        userAction: UserAction,
        isSuccess: Boolean?
    ) {
        // The arguments are matched by position only, so their order must stay as it is. The time
        // is the current epoch milliseconds as text, taken when the report is sent.
        SensorsCustomReport.reportKnWorkCollect(
            courseItem?.packageId?.toString(),
            courseItem?.termId?.toString(),
            CvIMManager.teacherInfo?.classId?.toString(),
            courseItem?.packageName,
            courseItem?.courseId?.toString(),
            courseItem?.courseName,
            "KN",
            step?.name,
            step?.id,
            step?.kittenNDetail?.bcmContent?.materialId?.toString(),
            userAction.actionName,
            null,
            System.currentTimeMillis().toString(),
            null,
            isSuccess
        )
    }
}
