package com.melberix.toolssdk.model.dsbridge

/**
 * Ai 生图生命周期事件
 */
data class LifecycleEvent(
    val lifecycle:String,
    val timestamp:Long? = -1,
)
