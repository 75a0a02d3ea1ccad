/*
 * Controls the local preview and publishing, plays streams by id into views, and switches camera
 * and microphone.
 */
package com.melberix.lunar.livemodule.controller

import android.view.View

interface ILiveStream {
    fun startPreview(previewView: View)

    fun stopPreview()

    fun stopPublishStream()

    fun startPlayStream(streamId: String, streamView: View)

    fun stopPlayStream(streamId: String)

    fun enableCamera(enable: Boolean)

    fun enableMic(enable: Boolean)
}
