/*
 * Holds the coarse call state that VCInnerStatus.mapToVCStatus produces, with no separate outgoing
 * state. Every predicate is an exhaustive when over all five constants, so adding a constant fails
 * to compile until each predicate lists it.
 */
package com.melberix.callmodule.constant

enum class VCStatus {
    IDLE,
    INCOMING_VOICE,
    INCOMING_VIDEO,
    CONNECTED_VOICE,
    CONNECTED_VIDEO;

    fun isIdle(): Boolean {
        return when (this) {
            IDLE -> true
            INCOMING_VOICE, INCOMING_VIDEO, CONNECTED_VOICE, CONNECTED_VIDEO -> false
        }
    }

    fun isConnected(): Boolean {
        return when (this) {
            IDLE, INCOMING_VOICE, INCOMING_VIDEO -> false
            CONNECTED_VOICE, CONNECTED_VIDEO -> true
        }
    }

    fun isConnectedVoice(): Boolean {
        return when (this) {
            CONNECTED_VOICE -> true
            IDLE, INCOMING_VIDEO, INCOMING_VOICE, CONNECTED_VIDEO -> false
        }
    }

    fun isConnectedVideo(): Boolean {
        return when (this) {
            CONNECTED_VIDEO -> true
            IDLE, INCOMING_VIDEO, INCOMING_VOICE, CONNECTED_VOICE -> false
        }
    }

    /**
     * True for every state except IDLE, so it always equals the negation of isIdle.
     */
    fun isConnectedOrIncoming(): Boolean {
        return when (this) {
            IDLE -> false
            INCOMING_VIDEO, INCOMING_VOICE, CONNECTED_VOICE, CONNECTED_VIDEO -> true
        }
    }

    /**
     * For any state other than IDLE, exactly one of this and isConnectedOrIncomingVideo is true.
     */
    fun isConnectedOrIncomingVoice(): Boolean {
        return when (this) {
            IDLE, INCOMING_VIDEO, CONNECTED_VIDEO -> false
            INCOMING_VOICE, CONNECTED_VOICE -> true
        }
    }

    fun isConnectedOrIncomingVideo(): Boolean {
        return when (this) {
            IDLE, INCOMING_VOICE, CONNECTED_VOICE -> false
            CONNECTED_VIDEO, INCOMING_VIDEO -> true
        }
    }
}
