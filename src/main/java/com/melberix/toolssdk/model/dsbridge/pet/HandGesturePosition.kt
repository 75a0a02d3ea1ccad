package com.melberix.toolssdk.model.dsbridge.pet

/** Where the hand is in the camera preview, 0 to 1 on each axis. */
data class HandGesturePosition(val x: Float, val y: Float)
