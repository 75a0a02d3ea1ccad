/*
 * Declares a callback for a network quality and an optional uid list.
 */
package com.melberix.rtcsdk.strategy.scene

import com.melberix.rtcsdk.enums.RTCNetworkQuality

internal interface ITRTCSceneFeature {
     fun onNetworkQuality(quality: RTCNetworkQuality, uidList: List<String>?)
}
