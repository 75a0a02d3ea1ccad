/*
 * Options whose audio type stays "amr" or "AMR" as given, otherwise becomes "aac".
 */
package com.melberix.toolssdk.model.dsbridge

data class RecordOption(val duration: Long?, val audioType: String?, val sampleRate: Int?) {
    /**
     * Case-sensitive, so "Amr" or null counts as not AMR.
     */
    fun isAudioTypeAmr(): Boolean =
        audioType == "amr" || audioType == "AMR"

    fun getAudioTypeSafe(): String = if (isAudioTypeAmr()) {
        audioType!!
    } else {
        "aac"
    }
}
