package com.melberix.lunar.livemodule.controller

import android.view.View

import com.melberix.lunar.livemodule.controller.im.IIMSendMsgCallback
import com.melberix.lunar.livemodule.data.LiveUserBean
import com.melberix.lunar.livemodule.data.LiveWhiteboardMode

/**
 * The live-class engine as the app drives it, standing in for the Zego real-time service (which
 * is not served): joining a room succeeds locally, the local preview/publish and the played
 * streams are tracked per stream id, camera and microphone switches are kept, and a custom
 * command counts as sent at once. Nothing arrives from other members unless a caller injects it
 * through the callbacks set here.
 *
 * Keeps one callback of each kind; each setter replaces the previous one.
 */
class ZegoLiveSdk : ILive {
    /** The room joined, or null when none. */
    var currentRoomId: String? = null
        private set
    var isPreviewing = false
        private set
    var isCameraEnabled = false
        private set
    var isMicEnabled = false
        private set
    /** Streams being played, by stream id, with the view each renders into. */
    val playingStreams = linkedMapOf<String, View>()
    /** Custom commands sent, in order (room id to command), for the room's message log. */
    val sentCommands = mutableListOf<Pair<String, String>>()

    private var mStreamCallback: ILiveStreamCallback? = null
    private var mUserCallback: ILiveUserCallback? = null
    private var mRoomCallback: ILiveRoomCallback? = null
    private var mWhiteboardCallback: ILiveWhiteboardCallback? = null
    private var mIMCallback: ILiveIMCallback? = null
    private var mNetworkCallback: ILiveNetworkStatusCallback? = null

    override fun initSdk() {

    }

    /**
     * Clears all six callbacks so none is referenced after release; they must be set again before
     * use.
     */
    override fun releaseSdk() {


        mStreamCallback = null
        mUserCallback = null
        mRoomCallback = null
        mWhiteboardCallback = null
        mIMCallback = null
        mNetworkCallback = null
        currentRoomId = null
        playingStreams.clear()
        isPreviewing = false
    }

    override fun loginRoom(roomId: String, uid: String, username: String) {
        currentRoomId = roomId
    }

    override fun logoutRoom(roomId: String) {
        if (currentRoomId == roomId) {
            currentRoomId = null
            playingStreams.clear()
            isPreviewing = false
        }
    }

    override fun startPreview(previewView: View) {
        isPreviewing = true
    }

    override fun stopPreview() {
        isPreviewing = false
    }

    override fun stopPublishStream() {
        isPreviewing = false
    }

    override fun startPlayStream(streamId: String, streamView: View) {
        playingStreams[streamId] = streamView
    }

    override fun stopPlayStream(streamId: String) {
        playingStreams.remove(streamId)
    }

    override fun setWhiteboardOperationMode(
        whiteboardView: View,
        mode: LiveWhiteboardMode
    ) {

    }

    override fun sendCustomCommand(
        roomId: String,
        command: String,
        users: List<LiveUserBean>,
        callback: IIMSendMsgCallback?
    ) {
        sentCommands.add(roomId to command)
        callback?.sendCallback()
    }

    override fun enableCamera(enable: Boolean) {
        isCameraEnabled = enable
    }

    override fun enableMic(enable: Boolean) {
        isMicEnabled = enable
    }

    override fun stopNetworkProbe() {

    }

    override fun setStreamCallback(callback: ILiveStreamCallback) {
        mStreamCallback = callback
    }

    override fun setUserCallback(callback: ILiveUserCallback) {
        mUserCallback = callback
    }

    override fun setRoomCallback(callback: ILiveRoomCallback) {
        mRoomCallback = callback
    }

    override fun setWhiteboardCallback(callback: ILiveWhiteboardCallback) {
        mWhiteboardCallback = callback
    }

    /**
     * ZegoIMEngine.initEngine registers itself here.
     */
    override fun setIMCallback(callback: ILiveIMCallback) {
        mIMCallback = callback
    }


    override fun setNetworkCallback(callback: ILiveNetworkStatusCallback) {
        mNetworkCallback = callback
    }

}
