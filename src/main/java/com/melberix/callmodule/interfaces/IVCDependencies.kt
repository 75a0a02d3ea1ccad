/*
 * Declares what a host supplies to the call module: current user info, sending call and
 * screen-share messages, API service lookup, and business, load-time and technical log reporting.
 */
package com.melberix.callmodule.interfaces

import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.entity.VCUserInfo
import org.json.JSONException

interface IVCDependencies {
    fun getCurrentStudentInfo(): VCUserInfo
    fun sendCallMessage(type: VCCallType, body: Map<String, Any>)
    fun sendScreenShareMessage(body: Map<String, Any>)
    fun <T> getApiService(clazz: Class<T>): T

    @Throws(JSONException::class)
    fun reportBusinessLog(event: String, data: Map<String, String>)
    fun reportModuleLoadTime(
        statModuleType: String,
        step: String,
        elapsedLoadingSeconds: Double?,
        rtcId: String,
        rtcType: String,
        teacherId: String?,
        status: String?,
        errorMsg: String? = null
    )

    fun reportTechnicalLog(data: Map<String, String>, tag: String? = "VideoCall")

}
