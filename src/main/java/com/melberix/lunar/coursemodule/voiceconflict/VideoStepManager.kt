/*
 * Combines the call state with whether the step is in front. Each controller is notified only when
 * that pair switches between "connected or incoming on a visible step" and anything else.
 * onCallStateChanged and the step lifecycle callbacks only write state flows, and the combined
 * flow, collected in the given scope, drives the controllers.
 */
package com.melberix.lunar.coursemodule.voiceconflict

import com.melberix.callmodule.constant.VCStatus
import com.melberix.callmodule.entity.VCScreenShareBusinessStatus
import com.melberix.callmodule.listener.OnCallStateChangedListener
import com.melberix.lunar.coursemodule.ICourseStepLifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 描述： 视频步骤管理
 */
class VideoStepManager(status: VCStatus?, val controllers: List<IStepController>, scope: CoroutineScope) : ICourseStepLifecycle, OnCallStateChangedListener {

    /**
     * A null initial status is treated as IDLE.
     */
    private val _callStateFlow = MutableStateFlow(status ?: VCStatus.IDLE)
    val callStateFlow = _callStateFlow.asStateFlow() // 通话状态
    private val _stepActiveFlow = MutableStateFlow(false)
    private val stepActiveFlow = _stepActiveFlow.asStateFlow() // 步骤显示隐藏

    init {
        // 通话状态、步骤显示隐藏 两个flow 消息聚合
        callStateFlow.combine(stepActiveFlow) { callState, isAdded ->
            return@combine callState.isConnectedOrIncoming() && isAdded
        }.distinctUntilChanged().onEach { isAllDone ->
            controllers.forEach {
                if (isAllDone) {
                    it.onCallStartAndStepActive()
                } else {
                    it.onCallEndOrStepInactive()
                }
            }
        }.launchIn(scope)
    }

    override fun onCallStateChanged(state: VCStatus) {
        _callStateFlow.value = state
    }

    /**
     * 步骤切换到前台
     */
    override fun onStepShowInFront() {
        _stepActiveFlow.value = true
    }

    /**
     * 步骤切换到后台
     */
    override fun onBeforeStepHide() {
        _stepActiveFlow.value = false
    }

    override fun onScreenStateChanged(state: VCScreenShareBusinessStatus) {
    }
}
