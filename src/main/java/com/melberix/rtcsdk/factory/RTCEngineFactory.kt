/*
 * Creates the IRTCEngine for a config, choosing the Agora or Tencent implementation by engineType
 * and passing each the same application, config and optional log.
 */
package com.melberix.rtcsdk.factory

import android.app.Application
import com.melberix.rtcsdk.bean.RTCEngineConfig
import com.melberix.rtcsdk.engine.AgoraRTCEngine
import com.melberix.rtcsdk.engine.IRTCEngine
import com.melberix.rtcsdk.engine.TencentRTCEngine
import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.rtcsdk.log.RTCLog

/**
 * RTC引擎工厂类，负责根据配置创建不同的RTC引擎实现
 */
object RTCEngineFactory {

    /**
     * 根据引擎类型创建对应的RTC引擎实例
     *
     * @param application Android应用上下文，用于引擎初始化
     * @param engineConfig RTC引擎配置，包含引擎类型等配置信息
     * @param log RTC日志实例，用于记录引擎操作日志
     * @return IRTCEngine实例，根据配置类型创建对应的具体引擎实现
     */
    fun createEngine(application: Application, engineConfig: RTCEngineConfig, log: RTCLog?): IRTCEngine {
        // This when is an expression over RTCEngineType, so a new enum constant will not compile
        // until a branch is added here.
        return when (engineConfig.engineType) {
            RTCEngineType.Agora -> AgoraRTCEngine(application, engineConfig, log)
            RTCEngineType.Tencent -> TencentRTCEngine(application, engineConfig, log)
        }
    }
}
