/*
 * Sends analytics events through SensorsHelper. playerVisit gathers the player, course and error
 * fields into a map, logs the error flag and type, and passes the map to realReport, which copies
 * each entry into a JSONObject under the event name.
 */
package com.melberix.lunar.sensor

import android.util.Log
import com.melberix.sensors.SensorsHelper
import org.json.JSONObject

object CustomReportVersion215 {

    fun playerVisit(
        termId: String?,
        packageId: String?,
        packageName: String?,
        courseId: String?,
        courseName: String?,
        linkId: String?,
        linkName: String?,
        stepId: String?,
        isError: Boolean,
        errorType: String,
        kernelName: String,
    ) {
        Log.e("ssj", "playerVisit: $isError $errorType")
        realReport(
            "PlayerVisit",
            mutableMapOf(
                "term_id" to termId,
                "package_id" to packageId,
                "package_name" to packageName,
                "course_id" to courseId,
                "course_name" to courseName,
                "link_id" to linkId,
                "link_name" to linkName,
                "step_id" to stepId,
                "is_error" to isError,
                "error_type" to errorType,
                "kernel_name" to kernelName
            )
        )
    }

    /**
     * A null map still reports the event, but with an empty JSONObject. A null value makes
     * JSONObject.put remove that key instead of storing it, so null ids are left out of the
     * payload.
     */
    fun realReport(eventName: String, properties: MutableMap<String, Any?>?) {
        SensorsHelper.report(eventName, JSONObject().apply {
            properties?.entries?.forEach {
                put(it.key, it.value)
            }
        })
    }
}
