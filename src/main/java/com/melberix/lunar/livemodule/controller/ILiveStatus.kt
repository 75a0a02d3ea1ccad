/*
 * Exposes a single operation that stops the network probe.
 */
package com.melberix.lunar.livemodule.controller

interface ILiveStatus {
    fun stopNetworkProbe()
}
