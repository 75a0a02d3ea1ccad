/*
 * Pairs a success flag with box data that is non-null even when success is false.
 */
package com.melberix.toolssdk.model.dsbridge

data class TargetIframeResult(
    val success: Boolean,
    val data: TargetIframeData
)
