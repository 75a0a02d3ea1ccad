/*
 * Compresses a screenshot, hands it to the caller, then reports the screenshot attempt with the
 * current teacher's class details.
 */
package com.melberix.lunar.activity

import android.graphics.Bitmap
import cn.melberix.cv.imview.CvIMManager
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.prinetia.xzz.utils.ImageCompressUtil

class GetScreenShotCallback(
    private val result: (Bitmap?) -> Unit,
    private val step: ICourseStep
) : (Bitmap?) -> Unit {
    override fun invoke(screenShotBitmap: Bitmap?) {
        val bitmap = ImageCompressUtil.qualityCompressBitmap(screenShotBitmap, 60)
        // If compression returns null, the uncompressed bitmap is passed on, which may itself be
        // null.
        result(bitmap ?: screenShotBitmap)
        val teacherInfo = CvIMManager.teacherInfo
        // Success reflects only whether a raw screenshot arrived, not whether compression worked.
        SensorsCustomReport.reportIMScreenShot(
            map = step.reportParams,
            classId = teacherInfo?.classId?.toString(),
            className = teacherInfo?.className,
            isSuccess = screenShotBitmap != null
        )
    }
}
