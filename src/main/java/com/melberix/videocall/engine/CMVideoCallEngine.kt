/*
 * Wraps one lazily created MelbeRixRTC engine behind IVideoCallEngine, with listeners supplied
 * through a Builder. answerVideoCall stores the config, creates the engine and registers four
 * adapter listeners on first use, then joins the room. Until that succeeds, every delegating call
 * does nothing because mRTCEngine is null. endVideoCall tears down the RTC engine and clears the
 * config but keeps the builder's listeners. destroyEngine also releases those listeners, pending
 * main-thread posts and the remote uid cache. Duration timers and the reconnect timer report back
 * through runOnMainThread.
 */
package com.melberix.videocall.engine

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.View
import com.melberix.rtcsdk.MelbeRixRTC
import com.melberix.rtcsdk.bean.RTCCaptureParams
import com.melberix.rtcsdk.bean.RTCEngineConfig
import com.melberix.rtcsdk.bean.RTCTokenParams
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.videocall.entity.VCTokenParam
import com.melberix.videocall.listener.VCMediaListener
import com.melberix.videocall.listener.VCNetworkListener
import com.melberix.videocall.listener.VCRoomListener
import com.melberix.videocall.listener.VCSpecialListener
import com.melberix.videocall.utils.CallDurationHelper
import com.melberix.videocall.utils.RemoteUidCache
import com.google.gson.Gson
import java.util.Timer
import java.util.TimerTask

class CMVideoCallEngine private constructor(internal val builder: Builder) : IVideoCallEngine {
    internal val mGson by lazy { Gson() }
    internal var isLocalVideoEnabled = false

    private var reconnectTimer: Timer? = null

    internal var curEngineConfig: RTCEngineConfig? = null
    internal var lastUploadRtcStatsTime = 0L
    internal val lastUploadNetworkQualityTimeMap: MutableMap<String, Long> by lazy {
        mutableMapOf()
    }
    private var mainHandler: Handler? = null
    internal var mRTCEngine: MelbeRixRTC? = null

    /**
     * The size listener fires on each size change, and the call timer is started for any positive
     * size. So call time is counted from the first remote user in the cache, not from joinRoom.
     */
    internal val remoteUidCache by lazy {
        RemoteUidCache().apply {
            setOnSizeChangedListener {
                //有用户加入时，开始走时
                if (it > 0) {
                    mCallDurationHelper.startCallTimer()
                }
            }
        }
    }

    /**
     * Each tick is reported on the main thread. After endVideoCall clears the config, the room is
     * reported as an empty string.
     */
    private val mCallDurationHelper by lazy {
        CallDurationHelper { duration ->
            runOnMainThread {
                builder.vcRoomListener?.onCallDuration(
                    this@CMVideoCallEngine,
                    curEngineConfig?.room.orEmpty(),
                    duration
                )
            }
        }
    }

    internal val mScreenShareDurationHelper by lazy { CallDurationHelper(ScreenShareDurationAction(this)) }

    /**
     * These adapters are created on the first engine initialisation and reused for every later RTC
     * instance.
     */
    private val mRTCRoomListener by lazy { EngineRoomListener(this) }
    private val mRTCMediaListener by lazy { EngineMediaListener(this) }
    private val mRTCNetworkListener by lazy { CMVideoCallEngineNetworkListener(this) }
    private val mRTCSpecialListener by lazy { EngineSpecialListener(this) }

    class Builder(internal val application: Application) {
        internal var videoCallLog: RTCLog? = null
        internal var vcRoomListener: VCRoomListener? = null
        internal var vcMediaListener: VCMediaListener? = null
        internal var vcNetworkListener: VCNetworkListener? = null
        internal var vcSpecialListener: VCSpecialListener? = null

        /**
         * A log is created only when debugging or when a report listener is given. Otherwise
         * videoCallLog keeps its earlier value, null by default, and every log call is skipped.
         */
        fun setVideoCallLog(isDebug: Boolean, logListener: RTCLog.IReportLog?) = apply {
            if (isDebug || logListener != null) {
                videoCallLog = RTCLog(isDebug, logListener)
            }
        }

        fun setVCRoomListener(vcRoomListener: VCRoomListener?) = apply {
            this.vcRoomListener = vcRoomListener
        }

        fun setVCMediaListener(vcMediaListener: VCMediaListener?) = apply {
            this.vcMediaListener = vcMediaListener
        }

        fun setVCNetworkListener(vcNetworkListener: VCNetworkListener?) = apply {
            this.vcNetworkListener = vcNetworkListener
        }

        fun setVCSpecialListener(vcSpecialListener: VCSpecialListener?) = apply {
            this.vcSpecialListener = vcSpecialListener
        }

        fun build(): CMVideoCallEngine {
            return CMVideoCallEngine(this)
        }

        /**
         * Called from destroyEngine. After this, engine callbacks reach no application listener.
         */
        internal fun release() {
            vcRoomListener = null
            vcMediaListener = null
            vcNetworkListener = null
            vcSpecialListener = null
            videoCallLog?.destroy()
        }

    }

    /**
     * The pending reconnect timeout is cancelled and the config is stored before initialisation,
     * so logMessage and the reconnect timeout read it. If an engine already exists, it is reused
     * and only joins the new room. If creation fails, the join is skipped.
     */
    override fun answerVideoCall(config: RTCEngineConfig) {
        removeReconnectTimer()
        curEngineConfig = config
        initializeEngineIfNeeded(config)
        mRTCEngine?.joinRoom(config.room.toString())
    }

    /**
     * Here and in the methods below, calls are dropped silently when no engine exists.
     */
    override fun openLocalVideo() {
        mRTCEngine?.openLocalVideo()
    }

    override fun closeLocalVideo() {
        mRTCEngine?.closeLocalVideo()
    }

    override fun getLocalVideoView(): View? {
        return mRTCEngine?.getLocalVideoView()
    }

    override fun getRemoteVideoViews(): List<View> {
        return mRTCEngine?.getRemoteVideoViews().orEmpty()
    }

    override fun switchCamera() {
        mRTCEngine?.switchCamera()
    }

    override fun openLocalAudio() {
        mRTCEngine?.openLocalAudio()
    }

    override fun closeLocalAudio() {
        mRTCEngine?.closeLocalAudio()
    }

    /**
     * The room is left before the engine is destroyed. An exception at any step skips the
     * remaining steps and is only logged.
     */
    override fun endVideoCall() {
        try {
            mRTCEngine?.leaveRoom()
            removeReconnectTimer()
            mCallDurationHelper.stopCallTimer()
            curEngineConfig = null
            mRTCEngine?.destroyEngine()
            mRTCEngine = null
        } catch (e: Exception) {
            builder.videoCallLog?.log(
                mutableMapOf(
                    "message" to "endCallError",
                    "reason" to e.toString()
                )
            )
        }
    }

    override fun renewToken(token: String, isRtm: Boolean) {
        mRTCEngine?.renewToken(token, isRtm)
    }

    override fun getRemoteUidSet(): Set<String> {
        return remoteUidCache.getRemoteUidSet()
    }

    /**
     * mRTCEngine is assigned only after init and all four listeners succeed. A failure therefore
     * leaves it null, and the next answerVideoCall tries again.
     */
    private fun initializeEngineIfNeeded(config: RTCEngineConfig) {
        if (mRTCEngine != null) {
            return
        }
        try {
            val rtc = MelbeRixRTC.create(builder.application, config, builder.videoCallLog)
            rtc.initEngine()
            rtc.setRoomListener(mRTCRoomListener)
            rtc.setMediaListener(mRTCMediaListener)
            rtc.setNetworkListener(mRTCNetworkListener)
            rtc.setSpecialListener(mRTCSpecialListener)
            mRTCEngine = rtc
        } catch (e: Exception) {
            builder.videoCallLog?.log(
                mutableMapOf(
                    "message" to "initializeEngineIfNeededError",
                    "reason" to e.toString()
                )
            )
        }
    }

    override fun isLocalVideoEnabled(): Boolean {
        return this.isLocalVideoEnabled
    }

    /**
     * A null param produces RTCTokenParams whose uid, token and rtcId are all null.
     */
    override fun startScreenCapture(captureParam: RTCCaptureParams, param: VCTokenParam?) {
        mRTCEngine?.startScreenCapture(
            captureParam,
            RTCTokenParams(param?.uid, param?.token, param?.rtcId)
        )
    }

    override fun muteScreenCapture(mute: Boolean) {
        mRTCEngine?.muteScreenCapture(mute)
    }

    override fun stopScreenCapture() {
        mScreenShareDurationHelper.stopCallTimer()
        mRTCEngine?.stopScreenCapture()
    }

    internal fun removeReconnectTimer() {
        reconnectTimer?.cancel()
        reconnectTimer = null
    }

    /**
     * reconnectTimeLimit is taken as seconds: a limit of 20 gives 20000 ms. With no config or no
     * limit, the timeout is 30000 ms. TimerTask runs on the Timer's own background thread, so the
     * connection-lost action is posted to the main thread.
     */
    internal fun startReconnectTimer() {
        removeReconnectTimer()
        val reconnectTimeOut = curEngineConfig?.reconnectTimeLimit?.times(1000L) ?: 30_000L
        reconnectTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    builder.videoCallLog?.log(
                        mutableMapOf(
                            "message" to "reconnectTimeOut"
                        )
                    )
                    // Cancels this timer's thread once it has fired, so a later
                    // startReconnectTimer begins from a clean state.
                    removeReconnectTimer()
                    runOnMainThread(ConnectionLostAction(this@CMVideoCallEngine))
                }
            }, reconnectTimeOut)
        }
    }

    /**
     * The handler is created on first use and cached. destroyEngine drops it, and the next call
     * creates a new one.
     */
    internal fun getMainHandler(): Handler {
        return if (mainHandler != null) {
            mainHandler!!
        } else {
            Handler(Looper.getMainLooper()).apply {
                this@CMVideoCallEngine.mainHandler = this
            }
        }
    }

    /**
     * When already on the main looper, the block runs synchronously. Otherwise it is queued and
     * runs later.
     */
    internal fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.invoke()
        } else {
            getMainHandler().post { block.invoke() }
        }
    }

    /**
     * With no config, the template renders null, giving for example "videoCall-null-joined".
     */
    internal fun logMessage(message: String): String {
        return "videoCall-${curEngineConfig?.engineType?.typeName}-$message"
    }

    /**
     * Removing all callbacks and messages with a null token keeps queued duration or
     * connection-lost posts from running after teardown.
     */
    override fun destroyEngine() {
        endVideoCall()
        builder.release()
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
        remoteUidCache.clearUid()
    }

    /**
     * Returns null once endVideoCall has cleared the config.
     */
    override fun getLocalRtcUid(): String? {
        return this.curEngineConfig?.userId
    }

    companion object

}
