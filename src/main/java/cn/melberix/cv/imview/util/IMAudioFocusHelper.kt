/*
 * Gives IM voice-message playback and voice recording one place to acquire and release audio
 * focus. Each start call acquires a session through the focus manager. Its strategy stops only
 * when a call denied or took focus. Otherwise it continues. The returned session id is kept: one
 * id for recording, and one per PlayEntity in a map for playback. Later focus changes come through
 * the callback and reach the same handler as the first response. That handler acknowledges the
 * action to the manager and drops the stored id on STOP. When no manager is available, start
 * methods report success without holding a session.
 */
package cn.melberix.cv.imview.util

import androidx.lifecycle.LifecycleOwner
import cn.melberix.audiofocus.bean.CuAudioArbitrationReason
import cn.melberix.audiofocus.bean.CuAudioConflictAction
import cn.melberix.audiofocus.bean.CuAudioSourceType
import cn.melberix.audiofocus.listeners.CuAudioFocusManagerCallback
import cn.melberix.audiofocus.manager.CuAudioFocusManager
import cn.melberix.audiofocus.policy.CuAudioSessionStrategy
import cn.melberix.cv.imview.helper.PlayerHelper.PlayEntity

/**
 * 在所有 im 使用声音焦点统一入口
 */
object IMAudioFocusHelper {
    // 录音焦点,只能同时存在一个
    private var audioRecordSessionId: String? = null

    // 语音消息播放焦点
    private val audioMsgPlaySessionIds = LinkedHashMap<PlayEntity, String?>()

    /**
     * 判断是否可以使用焦点管理，如果 getOrNull 返回值为 null 说明没有实现焦点管理功能
     */
    fun canUseAudioFocusSdk(): Boolean {
        return CuAudioFocusManager.getOrNull() != null
    }

    /**
     * 语音消息播放
     */
    fun startAudioMsgPlay(owner: LifecycleOwner?, playEntity: PlayEntity): Boolean {
        // Without a focus manager, playback goes ahead with no session, which is why true is
        // returned.
        val audioFocusManager = CuAudioFocusManager.getOrNull() ?: return true
        val response = audioFocusManager.acquire(
            owner,
            CuAudioSourceType.VOICE_PLAY,
            object : CuAudioSessionStrategy {
                // Acquire is refused only when a call is what denied it. Any other denial still
                // lets playback continue.
                override fun actionWhenAcquireFailed(reason: CuAudioArbitrationReason): CuAudioConflictAction {
                    return when {
                        reason is CuAudioArbitrationReason.FocusDeniedBy && reason.by == CuAudioSourceType.CALL -> {
                            CuAudioConflictAction.STOP
                        }
                        else -> {
                            CuAudioConflictAction.CONTINUE
                        }
                    }
                }

                // The same rule applies after focus was granted. Losing focus to a call stops
                // playback. Losing it to anything else is ignored.
                override fun actionWhenFocusLost(reason: CuAudioArbitrationReason): CuAudioConflictAction {
                    return when {
                        reason is CuAudioArbitrationReason.FocusDeniedBy && reason.by == CuAudioSourceType.CALL -> {
                            CuAudioConflictAction.STOP
                        }
                        else -> {
                            CuAudioConflictAction.CONTINUE
                        }
                    }
                }
            },
            object : CuAudioFocusManagerCallback {
                override fun onAction(
                    sessionId: String,
                    action: CuAudioConflictAction,
                    reason: CuAudioArbitrationReason
                ) {
                    // Later arbitration for this session goes to the same handler, so a STOP from
                    // the manager removes this entity's id from the map.
                    handleAudioMsgPlayAction(sessionId, action, reason, playEntity)
                }
            }
        )
        // Only a CONTINUE response stores the id. It is stored before the handler runs, so the
        // handler acknowledges an id that is already tracked. Starting the same entity again
        // replaces its stored id.
        if (response.action == CuAudioConflictAction.CONTINUE) {
            audioMsgPlaySessionIds[playEntity] = response.sessionId
            handleAudioMsgPlayAction(response.sessionId, response.action, response.reason, playEntity)
            return true
        } else {
            // Any response other than CONTINUE is acknowledged as STOP, and returning false tells
            // the caller not to play.
            handleAudioMsgPlayAction(response.sessionId, CuAudioConflictAction.STOP, response.reason, playEntity)
        }
        return false
    }

    fun stopAudioMsgPlayFocus(entity: PlayEntity?) {
        entity ?: return
        // The entry is removed first, so a second stop for the same entity finds nothing and
        // releases nothing.
        val sessionId = audioMsgPlaySessionIds.remove(entity)
        if (sessionId != null) {
            CuAudioFocusManager.getOrNull()?.releaseSession(sessionId)
        }
    }

    // iterate over a copy because stopAudioMsgPlayFocus removes entries from the map
    fun stopAllAudioMsgPlayFocus() = audioMsgPlaySessionIds.keys.toList().forEach {
        // Each entry goes through stopAudioMsgPlayFocus, so every tracked session is released and
        // removed from the map.
        stopAudioMsgPlayFocus(it)
    }

    private fun handleAudioMsgPlayAction(
        sessionId: String?,
        keepAction: CuAudioConflictAction,
        reason: CuAudioArbitrationReason,
        entity: PlayEntity?
    ) {
        // The action taken is acknowledged to the manager. A null session id skips the
        // acknowledgement, but a STOP still clears the entry.
        sessionId?.let { CuAudioFocusManager.getOrNull()?.ackAction(it, keepAction) }
        if (keepAction == CuAudioConflictAction.STOP) {
            audioMsgPlaySessionIds.remove(entity)
        }
    }

    fun startAudioRecord(
        owner: LifecycleOwner?,
        actionStop: () -> Unit
    ): Boolean {
        // As with playback, when focus support is missing, recording goes ahead.
        val audioFocusManager = CuAudioFocusManager.getOrNull() ?: return true
        val response = audioFocusManager.acquire(
            owner,
            CuAudioSourceType.RECORDER,
            object : CuAudioSessionStrategy {
                override fun actionWhenAcquireFailed(reason: CuAudioArbitrationReason): CuAudioConflictAction {
                    return when {
                        reason is CuAudioArbitrationReason.FocusDeniedBy && reason.by == CuAudioSourceType.CALL -> {
                            CuAudioConflictAction.STOP
                        }
                        else -> {
                            CuAudioConflictAction.CONTINUE
                        }
                    }
                }

                override fun actionWhenFocusLost(reason: CuAudioArbitrationReason): CuAudioConflictAction {
                    return when {
                        reason is CuAudioArbitrationReason.FocusDeniedBy && reason.by == CuAudioSourceType.CALL -> {
                            CuAudioConflictAction.STOP
                        }
                        else -> {
                            CuAudioConflictAction.CONTINUE
                        }
                    }
                }
            },
            object : CuAudioFocusManagerCallback {
                override fun onAction(
                    sessionId: String,
                    action: CuAudioConflictAction,
                    reason: CuAudioArbitrationReason
                ) {
                    // actionStop is passed only on this callback path. Only a focus change after
                    // acquire can invoke it, since the initial response passes null.
                    handleAudioRecordAction(sessionId, action, reason, actionStop)
                }
            }
        )
        if (response.action == CuAudioConflictAction.CONTINUE) {
            // Only one recording session is tracked, so a new successful acquire replaces the
            // previous id.
            audioRecordSessionId = response.sessionId
            handleAudioRecordAction(response.sessionId, response.action, response.reason, null)
            return true
        } else {
            // A failed acquire is acknowledged as STOP with no stop action, since recording has
            // not started. Returning false tells the caller not to record.
            handleAudioRecordAction(response.sessionId, CuAudioConflictAction.STOP, response.reason, null)
        }
        return false
    }

    fun stopAudioRecordFocus() {
        // The session is handed back through releaseSession before the id is cleared. With no
        // stored id, the call does nothing.
        audioRecordSessionId?.let { CuAudioFocusManager.getOrNull()?.releaseSession(it) }
        audioRecordSessionId = null
    }

    private fun handleAudioRecordAction(
        sessionId: String?,
        keepAction: CuAudioConflictAction,
        reason: CuAudioArbitrationReason,
        actionStop: (() -> Unit)?
    ) {
        sessionId?.let { CuAudioFocusManager.getOrNull()?.ackAction(it, keepAction) }
        // The id check keeps a STOP for an old session from clearing the newer id or calling
        // actionStop. Example: session A is replaced by B, and a late STOP for A leaves B in
        // place.
        if (keepAction == CuAudioConflictAction.STOP && sessionId == audioRecordSessionId) {
            audioRecordSessionId = null
            actionStop?.invoke()
        }
    }
}
