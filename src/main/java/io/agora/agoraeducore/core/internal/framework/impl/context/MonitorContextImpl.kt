/*
 * Exposes log upload and a synced timestamp for the monitor context. uploadLog passes the manager
 * and the room and user params to AgoraEduLog, and wraps the caller's callback so the result comes
 * back as context-level types.
 */
package io.agora.agoraeducore.core.internal.framework.impl.context

import android.text.TextUtils
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.EduContextError
import io.agora.agoraeducore.core.context.EduContextErrors
import io.agora.agoraeducore.core.context.MonitorContext
import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.framework.proxy.EduManager
import io.agora.agoraeducore.core.internal.launch.AgoraEduLog
import io.agora.agoraeducore.core.internal.util.TimeUtil

internal class MonitorContextImpl(private val manager: EduManager, private val params: MonitorParams) : MonitorContext() {
    private val agoraEduLog = AgoraEduLog()

    override fun uploadLog(callback: EduContextCallback<String>?) {
        agoraEduLog.uploadLog(manager, params, LogUploadCallback(callback))
    }

    override fun getSyncTimestamp(): Long {
        // The timestamp comes from TimeUtil rather than the device clock read directly, so every
        // caller of the context gets the same time source.
        return TimeUtil.getCurrentTime()
    }

    /**
     * Adapts EduCallback to EduContextCallback. A null or empty result string counts as a failure
     * with responseIsEmpty, not a success. An EduError is copied into an EduContextError with the
     * same type and message.
     */
    inner class LogUploadCallback(private val callback: EduContextCallback<String>? = null) : EduCallback<String> {

        override fun onSuccess(target: String?) {
            if (!TextUtils.isEmpty(target)) {
                callback?.onSuccess(target)
            } else {
                callback?.onFailure(EduContextErrors.responseIsEmpty)
            }
        }

        override fun onFailure(error: EduError) {
            callback?.onFailure(EduContextError(error.type, error.msg))
        }

    }
}
