package com.melberix.toolssdk.func.camera.ljwx

/** Why the camera stopped with an error: its code and message. */
data class CameraErrorState(val code: Int, val msg: String)
