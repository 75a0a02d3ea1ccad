/*
 * Pairs the bridge answer data with the voice generation result. Hand-written equality, hashing
 * and text form make it compare like a value object.
 */
package com.melberix.toolssdk.evolving.android.aichat.server

import com.melberix.toolssdk.model.dsbridge.pet.AIChatApiAnswerData
import com.melberix.toolssdk.model.dsbridge.pet.AIChatVoiceGenerateResultData

class AIChatServerSuccessResult(
    val jsBrideData: AIChatApiAnswerData,
    val serverResult: AIChatVoiceGenerateResultData,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AIChatServerSuccessResult) return false
        if (jsBrideData != other.jsBrideData) return false
        if (serverResult != other.serverResult) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, using the factor 31, so equal instances
        // get equal hash codes.
        var result = jsBrideData.hashCode()
        result = 31 * result + serverResult.hashCode()
        return result
    }

    override fun toString(): String {
        return "AIChatServerSuccessResult(jsBrideData=$jsBrideData, serverResult=$serverResult)"
    }
}
