/*
 * Status of one voice generation task, with its URL, format and duration. isComplete and isFail
 * are computed from status.
 */
package com.melberix.toolssdk.model.dsbridge.pet

class AIChatVoiceGenerateResultData {
    var taskId:String? =null
    /**
     * Only 2 means complete. Null or any value outside 1..2 means failed. So 1 is neither:
     * isComplete and isFail are both false. Values 0 or 3 give isFail true.
     */
    var status:Int? =null
    var voiceUrl:String? =null
    var voiceFormat:String?=null
    var voiceDuration:Int? =null
    //是否已完成
    val isComplete: Boolean
        get() = status == 2

    //是否失败
    val isFail: Boolean
        get() = status == null || status!! > 2 || status!! < 1
    /**
     * Only the five stored fields are compared; isComplete and isFail follow from status.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AIChatVoiceGenerateResultData) {
            return false
        }
        if (taskId != other.taskId) {
            return false
        }
        if (status != other.status) {
            return false
        }
        if (voiceUrl != other.voiceUrl) {
            return false
        }
        if (voiceFormat != other.voiceFormat) {
            return false
        }
        if (voiceDuration != other.voiceDuration) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result: Int = taskId?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (voiceUrl?.hashCode() ?: 0)
        result = 31 * result + (voiceFormat?.hashCode() ?: 0)
        result = 31 * result + (voiceDuration?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "AIChatVoiceGenerateResultData(taskId=$taskId, status=$status, voiceUrl=$voiceUrl, voiceFormat=$voiceFormat, voiceDuration=$voiceDuration)"
    }


}
