/*
 * Builds a NetworkConnectChangedReceiver whose Wi-Fi listener shows a network-switch toast when it
 * gets false while a video is playing.
 */
package com.melberix.lunar.fragment

import com.melberix.lunar.R
import com.melberix.lunar.util.UiVideoController
import com.melberix.lunar.util.toastNormal

object NetworkConnectChangedReceiverProvider : () -> NetworkConnectChangedReceiver {
    override fun invoke(): NetworkConnectChangedReceiver {
        val networkConnectChangedReceiver = NetworkConnectChangedReceiver()
        networkConnectChangedReceiver.setWiFiConnectListener { p0 ->
            if (UiVideoController.isVideoPlaying() && !p0) {
                toastNormal(R.string.home_work_network_switch)
                return@setWiFiConnectListener false
            } else {
                return@setWiFiConnectListener true
            }
        }
        return networkConnectChangedReceiver
    }
}
