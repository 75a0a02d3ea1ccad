package com.melberix.lunar.livemodule.controller

import android.view.View

import com.melberix.lunar.livemodule.controller.im.IIMSendMsgCallback
import com.melberix.lunar.livemodule.data.LiveUserBean
import com.melberix.lunar.livemodule.data.LiveWhiteboardMode

/**
 * Keeps one callback of each kind; each setter replaces the previous one.
 */
class ZegoLiveSdk : ILive {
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
    }

    override fun loginRoom(roomId: String, uid: String, username: String) {

    }

    override fun logoutRoom(roomId: String) {

    }

    override fun startPreview(previewView: View) {

    }

    override fun stopPreview() {

    }

    override fun stopPublishStream() {

    }

    override fun startPlayStream(streamId: String, streamView: View) {

    }

    override fun stopPlayStream(streamId: String) {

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

    }

    override fun enableCamera(enable: Boolean) {

    }

    override fun enableMic(enable: Boolean) {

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
