/*
 * Stores each recognition result on the owner. A success sets the gesture name and position, and a
 * failure clears both to null. These are the fields the gesture notify loop compares and reports.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.taltaria.jdcrcameragesture.data.JdcrHandGestureResult

import kotlinx.coroutines.flow.FlowCollector

internal class RecognizeJsApiJdcrHandResultCollector(
    private val owner: RecognizeJsApiJdcr,
) : FlowCollector<Result<JdcrHandGestureResult>> {
    override suspend fun emit(value: Result<JdcrHandGestureResult>) {
        if (value.isSuccess) {
            val success = value.getOrNull() as JdcrHandGestureResult
            owner.apply {
                gestureResult = success.name
                positionResult = success.position
            }
        }

        if (value.isFailure) {
            owner.apply {
                gestureResult = null
                positionResult = null
            }
        }
    }
}
