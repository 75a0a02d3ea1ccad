/*
 * Base class for per-engine scene setup. configure checks the engine type, stores the engine, and
 * then runs the setup for the scene given at construction. Only the video-call path does any work,
 * calling dual stream, remote fallback and encoder setup in that order. Subclasses read the stored
 * engine through getEngine.
 */
package com.melberix.rtcsdk.strategy.scene

import com.melberix.rtcsdk.bean.RTCMediaParams
import com.melberix.rtcsdk.enums.RTCScene
import com.melberix.rtcsdk.log.RTCLog

internal abstract class RTCSceneStrategy(
    protected val mediaParams: RTCMediaParams,
    private val scene: RTCScene,
    protected val mRTCLog: RTCLog?
) {
    protected abstract fun isEngineSupported(engine: Any?): Boolean
    /**
     * Set only by configure, and only after isEngineSupported passes, so getEngine returns null
     * until then.
     */
    private var engine: Any? = null
    protected abstract val engineName: String

    internal fun logMessage(msg: String) = engineName + "-" + msg

    internal fun configure(engine: Any?) {
        if (!isEngineSupported(engine)) {
            // A rejected engine leaves the previously stored one in place.
            throw IllegalArgumentException("Engine type ${engine?.javaClass?.simpleName} not supported by ${this.javaClass.simpleName}")
        }
        this.engine = engine
        when (scene) {
            RTCScene.VOICE_CALL -> voiceCallConfigure()
            RTCScene.VIDEO_CALL -> videoCallConfigure()
            RTCScene.LIVE -> liveConfigure()
            else -> {
            }
        }
    }

    private fun voiceCallConfigure() {
    }

    private fun videoCallConfigure() {
        checkEnableDualStream()
        checkEnableRemoteVideoFallback()
        setVideoEncoderConfiguration()
    }

    private fun liveConfigure() {
    }

    protected abstract fun checkEnableDualStream()

    protected abstract fun checkEnableRemoteVideoFallback()

    protected abstract fun setVideoEncoderConfiguration()

    protected fun getEngine(): Any? = engine

    abstract fun onDestroy()
}
