package io.agora.agoraeducore.core.internal.education.impl.cmd.manager

import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.context.FcrRecordingState

/**
 * Tells the room handlers the recording state when the "record" room property changes: state 1
 * is recording, STARTED once "ready" is true and STARTING before; anything else is STOPPED.
 */
class FcrRecordCMDManager(private val eduCore: AgoraEduCore) {
    private var lastState: FcrRecordingState? = null

    fun handleRecord(changedProperties: Map<String, Any>) {
        if (changedProperties.keys.none { it == "record" || it.startsWith("record.") }) return
        val record = eduCore.room()?.getRoomProperties()?.get("record") as? Map<*, *>
        val state = when ((record?.get("state") as? Number)?.toInt()) {
            1 -> if (record?.get("ready") == true) FcrRecordingState.STARTED else FcrRecordingState.STARTING
            else -> FcrRecordingState.STOPPED
        }
        if (state == lastState) return
        lastState = state
        eduCore.eduContextPool().roomContext()?.forEachHandler { it.onRecordingStateUpdated(state) }
    }
}
