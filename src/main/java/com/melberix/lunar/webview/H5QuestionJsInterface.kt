package com.melberix.lunar.webview

import android.content.Context

import cn.melberix.ui.web.core.CompletionHandler

interface H5QuestionJsInterface : IMCallInterface {
    val courseInfo: String
    val stepInfo: String
    val courseData: String
        get() = ""
    fun answerResult(data: String?)
    fun setLevel(level: String?)
    fun modifyHorizontalPadding(data: String?) {}
    fun downloadAndSaveImage(url: String) {}
    fun setRecordErrorCallback(recordErrorCallback: (String?) -> Unit) {}
    fun downloadAndSaveVideo(url: String, handler: CompletionHandler<Any>) {}
    fun canPlayTxtToAudio(): Boolean {
        return true
    }

    fun showOrHideBackIcon(isShow: Boolean) {}
    fun startAudioRecording(handler: CompletionHandler<Any>) {}
    fun stopAudioRecording() {}
    fun specialLinkJump(): String {
        return ""
    }

    fun specialLinkNextButtonText(): String {
        return ""
    }

    fun getBackPos(): BackPos? {
        return null
    }

    fun webLoadFinish()
    fun showLoading() {}
    fun hideLoading() {}
    fun closePage() {}
    fun isCalling(): Boolean {
        return false
    }

    fun setCourseCoach(data: Any?) {}
    fun getCourseCoach(): String {
        return ""
    }

    fun jumpNextStep() {}
    fun openAlbumOrCamera(type: Int) {}
    fun getContext(): Context
    fun showOrHideNativeView(show: Boolean) {}
    fun enterLiveRoomEnd() {}
    fun enterLiveRoomExit() {}
    fun enterLiveRoomError(reason: String?) {}
    fun liveReadyAndReturnLiveRoomInfo(): String {
        return ""
    }

    fun h5LoadCompleted(result: Boolean) {}
}
