/*
 * Result of a text-to-voice request, carrying only the taskId. Equality, hash and toString all
 * derive from that one field.
 */
package com.melberix.toolssdk.model.dsbridge.pet

class AIChatText2VoiceRequestResult {
    var taskId:String? =null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AIChatText2VoiceRequestResult) return false
        if (taskId != other.taskId) return false
            return true
    }

    override fun hashCode(): Int {
        var result: Int = taskId?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        return "AIChatText2VoiceRequestResult(taskId=$taskId)"
    }


}
