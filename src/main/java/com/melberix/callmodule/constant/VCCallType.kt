/*
 * Names the two media kinds a call can use: voice or video.
 */
package com.melberix.callmodule.constant

enum class VCCallType {
    VOICE_CALL,
    VIDEO_CALL,
}
