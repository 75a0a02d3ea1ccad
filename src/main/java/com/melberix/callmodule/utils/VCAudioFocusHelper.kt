/*
 * Wraps a shared audio focus manager for two kinds of session, an incoming ringtone and a video
 * call, and keeps the id of one session of each kind. The start methods acquire a session and
 * store its id. They then route both the immediate response and later callback actions through a
 * private handler, which acknowledges the action to the manager and updates the stored id. The
 * stop methods release the stored session and clear its id. When no manager is available, the
 * ringtone simply starts with no focus tracking, while the video call does nothing.
 */
package com.melberix.callmodule.utils

import android.content.Context
import cn.melberix.audiofocus.bean.CuAudioArbitrationReason
import cn.melberix.audiofocus.bean.CuAudioConflictAction
import cn.melberix.audiofocus.bean.CuAudioSourceType
import cn.melberix.audiofocus.listeners.CuAudioFocusManagerCallback
import cn.melberix.audiofocus.manager.CuAudioFocusManager
import cn.melberix.audiofocus.policy.CuAudioSessionStrategy

/**
 * 音频焦点管理帮助类
 */
object VCAudioFocusHelper {
    /**
     * Ids of the sessions currently held; null means none was acquired, or it was stopped or lost.
     */
    private var videoCallSessionId: String? = null
    private var ringtoneSessionId: String? = null

    fun startIncomingRing(
        context: Context,
        actionStart: (Context) -> Unit,
        actionStop: () -> Unit,
    ) {
        CuAudioFocusManager.getOrNull()?.let { manager ->
            val response = manager.acquire(
                owner = null,
                type = CuAudioSourceType.RINGTONE,
                strategy = object : CuAudioSessionStrategy {
                    override fun actionWhenAcquireFailed(reason: CuAudioArbitrationReason): CuAudioConflictAction {
                        // Ringing yields only to a call: if the call source denies focus, the ring
                        // stops, and any other conflict lets it keep ringing.
                        return if (reason is CuAudioArbitrationReason.FocusDeniedBy && reason.by == CuAudioSourceType.CALL) {
                            CuAudioConflictAction.STOP
                        } else {
                            CuAudioConflictAction.CONTINUE
                        }
                    }

                    override fun actionWhenFocusLost(reason: CuAudioArbitrationReason): CuAudioConflictAction {
                        // The same rule applies when focus is lost after it was granted.
                        return if (reason is CuAudioArbitrationReason.FocusDeniedBy && reason.by == CuAudioSourceType.CALL) {
                            CuAudioConflictAction.STOP
                        } else {
                            CuAudioConflictAction.CONTINUE
                        }
                    }
                },
                callback = object : CuAudioFocusManagerCallback {
                    override fun onAction(sessionId: String, action: CuAudioConflictAction, reason: CuAudioArbitrationReason) {
                        handleRingFocusAction(context, actionStart, actionStop, sessionId, action, reason)
                    }
                }
            )
            // The id must be stored before the response is handled, because the handler refuses
            // any session whose id does not match ringtoneSessionId.
            ringtoneSessionId = response.sessionId
            handleRingFocusAction(context, actionStart, actionStop, response.sessionId, response.action, response.reason)
        } ?: run {
            actionStart(context)
        }
    }

    fun stopIncomingRingFocus() {
        ringtoneSessionId?.let { sessionId ->
            CuAudioFocusManager.getOrNull()?.releaseSession(sessionId)
        }
        // Calling this again with no session held only clears the id.
        ringtoneSessionId = null
    }

    private fun handleRingFocusAction(
        context: Context,
        actionStart: (Context) -> Unit,
        actionStop: () -> Unit,
        sessionId: String,
        action: CuAudioConflictAction,
        reason: CuAudioArbitrationReason,
    ) {
        // Actions for a stale session, such as one replaced by a later startIncomingRing or
        // already stopped, are acknowledged as STOP and not acted on.
        if (sessionId != ringtoneSessionId) {
            CuAudioFocusManager.getOrNull()?.ackAction(sessionId, CuAudioConflictAction.STOP)
        } else {
            // DUCK is acknowledged as CONTINUE and starts the ring, so actionStart may run more
            // than once for one session. PAUSE is treated as a full stop and clears the id, so
            // later actions for that session are refused.
            when (action) {
                CuAudioConflictAction.CONTINUE,
                CuAudioConflictAction.DUCK -> {
                    CuAudioFocusManager.getOrNull()?.ackAction(
                        sessionId,
                        CuAudioConflictAction.CONTINUE
                    )
                    actionStart(context)
                }

                CuAudioConflictAction.PAUSE,
                CuAudioConflictAction.STOP -> {
                    CuAudioFocusManager.getOrNull()?.ackAction(sessionId, CuAudioConflictAction.STOP)
                    ringtoneSessionId = null
                    actionStop()
                }

                else -> {}
            }
        }
    }

    fun startVideoCallFocus() {
        // The previous id is captured before acquiring and released only after the new session is
        // stored and handled, so the new session is in place before the old one goes. With no
        // manager, nothing changes and the old id stays.
        val existSessionId = videoCallSessionId
        CuAudioFocusManager.getOrNull()?.let { manager ->
            val response = manager.acquire(
                owner = null,
                type = CuAudioSourceType.CALL,
                strategy = object : CuAudioSessionStrategy {
                    // The call never yields: both conflict hooks answer CONTINUE.
                    override fun actionWhenAcquireFailed(reason: CuAudioArbitrationReason): CuAudioConflictAction {
                        return CuAudioConflictAction.CONTINUE
                    }

                    override fun actionWhenFocusLost(reason: CuAudioArbitrationReason): CuAudioConflictAction {
                        return CuAudioConflictAction.CONTINUE
                    }
                },
                callback = object : CuAudioFocusManagerCallback {
                    override fun onAction(sessionId: String, action: CuAudioConflictAction, reason: CuAudioArbitrationReason) {
                        handleVideoCallAction(sessionId, action, reason)
                    }
                }
            )
            videoCallSessionId = response.sessionId
            handleVideoCallAction(response.sessionId, response.action, response.reason)
            existSessionId?.let { manager.releaseSession(it) }
        }
    }

    fun stopVideoCallFocus() {
        videoCallSessionId?.let { sessionId ->
            CuAudioFocusManager.getOrNull()?.releaseSession(sessionId)
        }
        videoCallSessionId = null
    }

    private fun handleVideoCallAction(
        sessionId: String,
        action: CuAudioConflictAction,
        reason: CuAudioArbitrationReason,
    ) {
        // Every action is acknowledged unchanged. A STOP for the current session clears the id, so
        // a later stopVideoCallFocus does not release it again. Actions for other sessions leave
        // the state untouched.
        CuAudioFocusManager.getOrNull()?.ackAction(sessionId, action)
        if (action == CuAudioConflictAction.STOP && sessionId == videoCallSessionId) {
            videoCallSessionId = null
        }
    }
}
