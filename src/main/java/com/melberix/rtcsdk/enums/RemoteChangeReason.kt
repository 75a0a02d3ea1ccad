/*
 * Why a remote user's audio or video state changed, paired with RemoteState.
 */
package com.melberix.rtcsdk.enums

/**
 * 远端音视频状态改变原因
 */
enum class RemoteChangeReason {

    INTERNAL,
    REMOTE_MUTED,
    REMOTE_UNMUTED,
    LOCAL_MUTED,
    LOCAL_UNMUTED,
    UNKNOWN
}
