/*
 * Contract for event reporters: two entry points send a tracked event, while convert2AliData and
 * reportAli are called by CTLogEventBase to flatten the event into one string and forward it when
 * reportAli is true, which defaults to false.
 */
package com.melberix.toolssdk.evolving.manager.logevent

interface ICTLogEvent {
    /**
     * 上报是否成功相关参数
     */
    fun addTrackEventData(
        bizCode: String,
        isSuccess: Boolean,
        failReason: String? = null,
        data: Any?,
        reportAli: Boolean = false
    )

    /**
     * 上报任意参数原数据
     */
    fun addTrackEvent(
        bizCode: String,
        customContextMap: Map<String, Any>? = null,
        reportAli: Boolean = false
    )

    /**
     *上报阿里相关处理
     */
    fun convert2AliData(
        isSuccess: Boolean?,
        failReason: String?,
        customContextMap: Map<String, Any>?,
        justData: String?
    ): String

    /**
     * 上报阿里
     */
    fun reportAli(bizCode: String, data: String)

}
