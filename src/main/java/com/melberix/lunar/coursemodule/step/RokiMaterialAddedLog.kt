/*
 * A no-argument callback, run after Roki materials are added, that writes a debug line and commits
 * a custom log indexed by course id and the actor and scene URLs.
 */
package com.melberix.lunar.coursemodule.step

import android.util.Log
import com.melberix.cmlog.CMLog
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean

class RokiMaterialAddedLog(
    private val courseInfo: CourseDownloadRelativeBean?,
    private val actorUrls: List<String>,
    private val sceneUrls: List<String>
) : () -> Unit {

    // Roki素材添加成功后上报日志
    override fun invoke() {
        Log.d("CSKidsFragment", "Roki materials added successfully.")
        // A null courseInfo or courseId gives a null courseId index; each URL list is joined into
        // one string.
        CMLog.createCustomLog()
            .addIndex("courseId", courseInfo?.courseId?.toString())
            .addIndex("actorsUrls", actorUrls.joinToString())
            .addIndex("sceneUrls", sceneUrls.joinToString())
            .commitLogAndException("CSKidsFragment", "Roki materials added successfully.")
    }
}
