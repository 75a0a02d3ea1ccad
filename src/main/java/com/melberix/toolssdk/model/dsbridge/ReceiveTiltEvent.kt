package com.melberix.toolssdk.model.dsbridge

/**
 * 陀螺仪
 */
data class ReceiveTiltEvent(val x: Float, val y: Float, val z: Float)
