package com.melberix.toolssdk.func.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object CTGlobalVM {
    /**
     * There is no replay and no buffer. emit suspends until every current collector takes the
     * value, and collectors that start later miss it.
     */
    private val _events = MutableSharedFlow<Int>()
    val events = _events.asSharedFlow() // Expose shared flow as read-only shared flow
    suspend fun changeRecordState(started: Int) {
        _events.emit(started) // Emit new value
    }

    /**
     * Follows the same rules as _events: no replay and no buffer.
     */
    private val _cameraEvents = MutableSharedFlow<Boolean>()
    val cameraEvents = _cameraEvents.asSharedFlow() // Expose shared flow as read-only shared flow
    suspend fun changeCameraState(started: Boolean) {
        _cameraEvents.emit(started) // Emit new value
    }


}
