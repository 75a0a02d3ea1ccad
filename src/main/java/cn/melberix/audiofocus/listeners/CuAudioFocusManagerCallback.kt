/*
 * Delivers a session's conflict action with its arbitration reason; the receiver then confirms the
 * applied state through ackAction.
 */
package cn.melberix.audiofocus.listeners

import cn.melberix.audiofocus.bean.CuAudioArbitrationReason
import cn.melberix.audiofocus.bean.CuAudioConflictAction

interface CuAudioFocusManagerCallback {
    fun onAction(sessionId: String, action: CuAudioConflictAction, reason: CuAudioArbitrationReason)
}
