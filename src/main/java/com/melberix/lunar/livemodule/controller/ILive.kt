/*
 * Combines the room, stream, whiteboard, IM and status operations with SDK start-up, shutdown and
 * callback registration; LiveProxy implements it by forwarding each call to another ILive.
 */
package com.melberix.lunar.livemodule.controller

interface ILive : ILiveRoom, ILiveStream, ILiveWhiteboard, ILiveIM, ILiveStatus {

    fun initSdk()

    fun releaseSdk()

    fun setStreamCallback(callback: ILiveStreamCallback)

    fun setUserCallback(callback: ILiveUserCallback)

    fun setRoomCallback(callback: ILiveRoomCallback)

    fun setWhiteboardCallback(callback: ILiveWhiteboardCallback)

    fun setIMCallback(callback: ILiveIMCallback)

    fun setNetworkCallback(callback: ILiveNetworkStatusCallback)
}
