/*
 * Implements IRTCEngine by handing every interface call to an engine that RTCEngineFactory builds
 * from the application, config and optional log when the instance is constructed.
 */
package com.melberix.rtcsdk

import android.app.Application
import com.melberix.rtcsdk.bean.RTCEngineConfig
import com.melberix.rtcsdk.engine.IRTCEngine
import com.melberix.rtcsdk.factory.RTCEngineFactory
import com.melberix.rtcsdk.log.RTCLog

/**
 * 所有接口调用均委托给 RTCEngineFactory 创建的引擎
 */
class MelbeRixRTC private constructor(
    application: Application,
    config: RTCEngineConfig,
    log: RTCLog?
) : IRTCEngine by RTCEngineFactory.createEngine(application, config, log) {
    companion object {
        /**
         * Each call builds a new instance with its own engine; nothing is cached.
         */
        fun create(application: Application, engineConfig: RTCEngineConfig, log: RTCLog?): MelbeRixRTC {
            return MelbeRixRTC(application, engineConfig, log)
        }
    }
}
