package com.melberix.toolssdk.model.dsbridge

/**
 * 音频回调
 */
data class ReceiveSoundEvent(val sound: Double)
