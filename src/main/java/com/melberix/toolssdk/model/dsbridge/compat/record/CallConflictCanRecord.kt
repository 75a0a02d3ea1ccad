/*
 * Builds record-permission states, each pairing an enable flag with a reason string, for call or
 * camera conflicts.
 */
package com.melberix.toolssdk.model.dsbridge.compat.record

data class CallConflictCanRecord(val enable: Boolean, val reason: String) {
    companion object {
        /**
         * For example, true gives enable false with reason voice_call_in.
         */
        fun getDataFromCalling(isCalling: Boolean) = if (isCalling) getDisableData() else getEnableData()
        fun getEnableData() = CallConflictCanRecord(true, "voice_call_end")
        fun getDisableData() = CallConflictCanRecord(false, "voice_call_in")
        /**
         * The camera variant inverts its argument, so true gives enable false.
         */
        fun getCameraData(disable: Boolean) = CallConflictCanRecord(!disable, "")
    }
}
