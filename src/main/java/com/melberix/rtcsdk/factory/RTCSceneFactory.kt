/*
 * Picks the scene strategy that matches the engine backend, so an Agora config gets
 * AgoraSceneStrategy and a Tencent config gets TRTCSceneStrategy; createStrategy is internal, so
 * only this module can call it.
 */
package com.melberix.rtcsdk.factory

import com.melberix.rtcsdk.bean.RTCEngineConfig
import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.rtcsdk.strategy.scene.AgoraSceneStrategy
import com.melberix.rtcsdk.strategy.scene.RTCSceneStrategy
import com.melberix.rtcsdk.strategy.scene.TRTCSceneStrategy

/**
 * RTC场景策略工厂类，负责根据引擎配置创建对应的场景策略实现
 */
object RTCSceneFactory {

    /**
     * 根据引擎类型创建对应的RTC场景策略实例
     *
     * @param engineConfig RTC引擎配置，包含引擎类型等配置信息
     * @param log RTC日志实例，用于记录策略操作日志
     * @return RTCSceneStrategy实例，根据配置类型创建对应的具体场景策略实现
     */
    internal fun createStrategy(engineConfig: RTCEngineConfig, log: RTCLog?): RTCSceneStrategy {
        return when (engineConfig.engineType) {
            // Strategies receive only the media parameters and scene from the config, not the
            // whole config object.
            RTCEngineType.Agora -> AgoraSceneStrategy(engineConfig.mediaParams, engineConfig.rtcScene, log)
            RTCEngineType.Tencent -> TRTCSceneStrategy(engineConfig.mediaParams, engineConfig.rtcScene, log)
        }
    }
}
