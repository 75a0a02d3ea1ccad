/*
 * Holds the state shared by concrete RTC engines: the config, the optional log, a lazily built
 * Gson and scene strategy, the four event listeners, and the local and remote video views.
 * Subclasses supply getEngineName and the media operations. logMessage tags text with that name,
 * and checkInitEnableLocalAudio opens or closes local audio from the config. destroyEngine drops
 * the views and listeners, then tells the scene strategy to destroy itself.
 */
package com.melberix.rtcsdk.engine

import android.app.Application
import android.view.View
import com.melberix.rtcsdk.bean.RTCEngineConfig
import com.melberix.rtcsdk.factory.RTCSceneFactory
import com.melberix.rtcsdk.listener.RTCMediaListener
import com.melberix.rtcsdk.listener.RTCNetworkListener
import com.melberix.rtcsdk.listener.RTCRoomListener
import com.melberix.rtcsdk.listener.RTCSpecialListener
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.rtcsdk.strategy.scene.RTCSceneStrategy
import com.google.gson.Gson

/**
 * Engine基类
 * @property mApplication Application
 * @property mEngineConfig RTCEngineConfig
 * @property mRTCLog RTCLog?
 */
abstract class BaseRTCEngine(
    val mApplication: Application,
    val mEngineConfig: RTCEngineConfig,
    val mRTCLog: RTCLog?,
) : IRTCEngine {
    val mGson by lazy { Gson() }
    var mRTCRoomListener: RTCRoomListener? = null
        private set
    var mRTCMediaListener: RTCMediaListener? = null
        private set
    var mRTCNetworkListener: RTCNetworkListener? = null
        private set
    var mRTCSpecialListener: RTCSpecialListener? = null
        private set
    var mLocalVideoView: View? = null
    val mRemoteVideoViewMap: MutableMap<String, View> by lazy { mutableMapOf<String, View>() }
    /**
     * Built on first access; if the factory throws, runCatching turns the failure into null, so
     * every use goes through a safe call and strategy steps are skipped.
     */
    internal val sceneStrategy: RTCSceneStrategy? by lazy { runCatching { RTCSceneFactory.createStrategy(mEngineConfig, mRTCLog) }.getOrNull() }

    abstract fun getEngineName(): String

    fun logMessage(message: String): String {
        // For an engine named "X", logMessage("join") returns "X-join".
        return "${getEngineName()}-$message"
    }

    override fun setRoomListener(rtcRoomListener: RTCRoomListener?) {
        mRTCRoomListener = rtcRoomListener
    }

    override fun setMediaListener(rtcMediaListener: RTCMediaListener?) {
        mRTCMediaListener = rtcMediaListener
    }

    override fun setNetworkListener(rtcNetworkListener: RTCNetworkListener?) {
        mRTCNetworkListener = rtcNetworkListener
    }

    override fun setSpecialListener(rtcSpecialListener: RTCSpecialListener?) {
        mRTCSpecialListener = rtcSpecialListener
    }

    override fun getLocalVideoView(): View? {
        return mLocalVideoView
    }

    override fun getRemoteVideoViews(): List<View> {
        // Copies the values into a new list each call, so callers get a snapshot in insertion
        // order, since mutableMapOf keeps that order.
        val viewList = mutableListOf<View>()
        mRemoteVideoViewMap.forEach {
            viewList.add(it.value)
        }
        return viewList
    }

    fun checkInitEnableLocalAudio(complete: ((enableAudio: Boolean) -> Unit)? = null) {
        if (mEngineConfig.mediaParams.initEnableAudio) {
            openLocalAudio()
        } else {
            closeLocalAudio()
        }
        // The callback gets the config flag itself, not any result from openLocalAudio or
        // closeLocalAudio.
        complete?.invoke(mEngineConfig.mediaParams.initEnableAudio)
    }

    override fun destroyEngine() {
        mLocalVideoView = null
        mRemoteVideoViewMap.clear()
        mRTCRoomListener = null
        mRTCMediaListener = null
        mRTCNetworkListener = null
        mRTCSpecialListener = null
        // Reading sceneStrategy here creates it if nothing touched it before.
        sceneStrategy?.onDestroy()
    }
}
