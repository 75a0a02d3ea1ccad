/*
 * A callback taking an error code and message, run when adding Roki materials fails; it writes an
 * error line and commits a custom log with course and URL indexes.
 */
package com.melberix.lunar.coursemodule.step

import android.util.Log
import com.melberix.cmlog.CMLog
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean

class RokiMaterialFailedLog(
    private val courseInfo: CourseDownloadRelativeBean?,
    private val actorUrls: List<String>,
    private val sceneUrls: List<String>
) : (Int, String?) -> Unit {

    override fun invoke(errorCode: Int, msg: String?) {
        // A null msg appears as the text null in both this line and the committed log message.
        Log.e("CSKidsFragment", "Failed to add Roki materials. Error code: $errorCode, Message: $msg")
        CMLog.createCustomLog()
            .addIndex("courseId", courseInfo?.courseId?.toString())
            .addIndex("actorsUrls", actorUrls.joinToString())
            .addIndex("sceneUrls", sceneUrls.joinToString())
            .commitLogAndException(
                "CSKidsFragment",
                "Failed to add Roki materials. Error code: $errorCode, Message: $msg"
            )
    }
}
