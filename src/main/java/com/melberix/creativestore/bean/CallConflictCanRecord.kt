/*
 * Says whether something is allowed while a voice call is active, gives a reason string, and turns
 * itself into JSON through the shared Gson helper.
 */
package com.melberix.creativestore.bean

import com.melberix.creativestore.utils.CreativeGsonUtil

data class CallConflictCanRecord(val enable: Boolean, val reason: String) {

    fun toJsonString(): String =
        CreativeGsonUtil.getInstance().toJsonStr(this)

    companion object {

        // When calling is true the result is enable=false with "voice_call_in"; otherwise it is
        // enable=true with "voice_call_end".
        fun getDataFromCalling(calling: Boolean): CallConflictCanRecord =
            if (calling) disableData else enableData

        fun getResultFromCalling(calling: Boolean): CallConflictCanRecord =
            if (calling) disableResult else enableResult

        // Each getter builds a new instance, and each Result variant returns the same values as
        // its Data twin.
        val enableData: CallConflictCanRecord
            get() = CallConflictCanRecord(true, "voice_call_end")

        val enableResult: CallConflictCanRecord
            get() = enableData

        val disableData: CallConflictCanRecord
            get() = CallConflictCanRecord(false, "voice_call_in")

        val disableResult: CallConflictCanRecord
            get() = disableData
    }
}
