/*
 * Tracks this side's call state more finely than VCStatus by telling a received invitation apart
 * from an outgoing call still being placed. The predicates classify a state by media kind or by
 * connection, and mapToVCStatus reduces it to the coarser status.
 */
package com.melberix.callmodule.constant

enum class VCInnerStatus {
    /**
     * 无呼叫行为，可以向任意人发起呼叫
     */
    IDLE,

    /**
     * 收到语音呼叫邀请
     */
    INCOMING_VOICE,

    /**
     * 收到视频呼叫邀请
     */
    INCOMING_VIDEO,

    /**
     * 主动发起语音呼叫
     */
    CONNECTING_VOICE,

    /**
     * 主动发起视频呼叫
     */
    CONNECTING_VIDEO,

    /**
     * 正在进行语音呼叫
     */
    CONNECTED_VOICE,

    /**
     * 正在进行视频呼叫
     */
    CONNECTED_VIDEO,
    ;

    /**
     * Both the INCOMING and CONNECTING state of a kind map to one INCOMING value, so VCStatus
     * cannot tell an outgoing call from a received one; for example, CONNECTING_VIDEO gives
     * INCOMING_VIDEO.
     */
    fun mapToVCStatus(): VCStatus {
        return when (this) {
            IDLE -> VCStatus.IDLE
            INCOMING_VOICE, CONNECTING_VOICE -> VCStatus.INCOMING_VOICE
            INCOMING_VIDEO, CONNECTING_VIDEO -> VCStatus.INCOMING_VIDEO
            CONNECTED_VOICE -> VCStatus.CONNECTED_VOICE
            CONNECTED_VIDEO -> VCStatus.CONNECTED_VIDEO
        }
    }

    /**
     * IDLE is neither voice nor video, so isVoiceCall and isVideoCall are both false for it.
     */
    fun isVoiceCall(): Boolean {
        return when (this) {
            IDLE, INCOMING_VIDEO, CONNECTING_VIDEO, CONNECTED_VIDEO -> false
            INCOMING_VOICE, CONNECTING_VOICE, CONNECTED_VOICE -> true
        }
    }

    fun isVideoCall(): Boolean {
        return when (this) {
            IDLE, INCOMING_VOICE, CONNECTING_VOICE, CONNECTED_VOICE -> false
            INCOMING_VIDEO, CONNECTING_VIDEO, CONNECTED_VIDEO -> true
        }
    }

    fun isConnected(): Boolean {
        return when (this) {
            IDLE, INCOMING_VOICE, INCOMING_VIDEO, CONNECTING_VOICE, CONNECTING_VIDEO -> false
            CONNECTED_VOICE, CONNECTED_VIDEO -> true
        }
    }
}
