/*
 * Shows a video upload's state through LiveData. uploadVideo puts a listener on the shared
 * UploadFileUtils instance, starts the upload and remembers the file. The listener posts the
 * result URL, the uploading flag and the progress, and calcelTask uses the remembered file's path
 * to cancel. onCleared removes the listener. postValue lets the callbacks come from any thread.
 */
package com.melberix.lunar.activity.screenrecord

import androidx.lifecycle.MutableLiveData
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.util.UploadFileUtils
import java.io.File

class ScreenRecordViewModel : BaseViewModel() {
    val tag = "ScreenRecordViewModel"
    var videoResultUrl = MutableLiveData<String>()
    val isVideoUploading = MutableLiveData<Boolean>()
    var videoUploadProgress = MutableLiveData<Int>()
    private var currentHandlerFile: File? = null


    fun calcelTask() {
        // Before any upload has started there is nothing to cancel, so this returns.
        if (currentHandlerFile == null) {
            return
        }
        UploadFileUtils.instance.cancelTask(currentHandlerFile?.path ?: "")
        // The flag is posted here directly, not left to a listener callback.
        isVideoUploading.postValue(false)
    }

    fun uploadVideo(file: File) {
        // Each call replaces the listener on the shared instance, so callbacks go only to the most
        // recent caller.
        UploadFileUtils.instance.uploadListener = object : UploadFileUtils.IUploadListener {
            override fun uploadVideoSuccess(result: String) {
                MLog.d(tag, "result = $result")
                videoResultUrl.postValue(result)
            }

            override fun uploadVideoFailure() {
                videoResultUrl.postValue("") // 通知失败
            }

            override fun isVideoUploading(isVideoUploading: Boolean) {
                this@ScreenRecordViewModel.isVideoUploading.postValue(isVideoUploading)
            }

            override fun uploadVideoProgressChange(progress: Int) {
                videoUploadProgress.postValue(progress)
            }

        }

        UploadFileUtils.instance.uploadVideo(file)
        currentHandlerFile = file

    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the shared uploader would keep calling into a cleared view model.
        UploadFileUtils.instance.uploadListener = null
    }
}
