/*
 * Wraps another ILive and passes every call through unchanged, with the same arguments.
 * LiveManager builds one of these over ZegoLiveSdk and hands that same instance to every feature
 * service and to ZegoIMEngine, so all of them reach a single SDK object.
 */
package com.melberix.lunar.livemodule.controller

import android.view.View

import com.melberix.lunar.livemodule.controller.im.IIMSendMsgCallback
import com.melberix.lunar.livemodule.data.LiveUserBean
import com.melberix.lunar.livemodule.data.LiveWhiteboardMode

class LiveProxy(
    val liveSdk: ILive
) : ILive {

    override fun initSdk() {
        liveSdk.initSdk()
    }

    /**
     * LiveManager.release calls this last. ZegoLiveSdk then drops every registered callback and
     * clears its room, preview and play state.
     */
    override fun releaseSdk() {
        liveSdk.releaseSdk()
    }

    override fun loginRoom(roomId: String, uid: String, username: String) {
        liveSdk.loginRoom(roomId, uid, username)
    }

    override fun logoutRoom(roomId: String) {
        liveSdk.logoutRoom(roomId)
    }

    override fun startPreview(previewView: View) {
        liveSdk.startPreview(previewView)
    }

    override fun stopPreview() {
        liveSdk.stopPreview()
    }

    override fun stopPublishStream() {
        liveSdk.stopPublishStream()
    }

    override fun startPlayStream(streamId: String, streamView: View) {
        liveSdk.startPlayStream(streamId, streamView)
    }

    override fun stopPlayStream(streamId: String) {
        liveSdk.stopPlayStream(streamId)
    }

    override fun setStreamCallback(callback: ILiveStreamCallback) {
        liveSdk.setStreamCallback(callback)
    }

    override fun setUserCallback(callback: ILiveUserCallback) {
        liveSdk.setUserCallback(callback)
    }

    override fun setRoomCallback(callback: ILiveRoomCallback) {
        liveSdk.setRoomCallback(callback)
    }

    override fun setWhiteboardCallback(callback: ILiveWhiteboardCallback) {
        liveSdk.setWhiteboardCallback(callback)
    }

    /**
     * ZegoIMEngine.initEngine registers itself here. A later call replaces it, because ZegoLiveSdk
     * keeps only one callback of each kind.
     */
    override fun setIMCallback(callback: ILiveIMCallback) {
        liveSdk.setIMCallback(callback)
    }

    override fun setNetworkCallback(callback: ILiveNetworkStatusCallback) {
        liveSdk.setNetworkCallback(callback)
    }

    /**
     * The callback may be null. With ZegoLiveSdk, the command is recorded first, and then the
     * callback fires before this call returns.
     */
    override fun sendCustomCommand(
        roomId: String,
        command: String,
        users: List<LiveUserBean>,
        callback: IIMSendMsgCallback?
    ) {
        liveSdk.sendCustomCommand(roomId, command, users, callback)
    }

    override fun setWhiteboardOperationMode(whiteboardView: View, mode: LiveWhiteboardMode) {
        liveSdk.setWhiteboardOperationMode(whiteboardView, mode)
    }

    override fun enableCamera(enable: Boolean) {
        liveSdk.enableCamera(enable)
    }

    override fun enableMic(enable: Boolean) {
        liveSdk.enableMic(enable)
    }

    override fun stopNetworkProbe() {
        liveSdk.stopNetworkProbe()
    }
}
