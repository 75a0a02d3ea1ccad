/*
 * Callback that hands an implementer a container ViewGroup together with the matching user's
 * detail info.
 */
package io.agora.agoraeduuikit.interfaces.listeners

import android.view.ViewGroup
import io.agora.agoraeduuikit.provider.AgoraUIUserDetailInfo

interface IAgoraUIVideoListener {
    fun onRendererContainer(parent: ViewGroup, info: AgoraUIUserDetailInfo)
}
