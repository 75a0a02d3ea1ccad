/*
 * Holds state shared by the camera screens of one activity: the incoming options, a landscape
 * flag, and the saved capture path.
 */
package com.melberix.toolssdk.page.camera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melberix.toolssdk.model.dsbridge.camera.KnCameraOptions

class CameraViewModel: ViewModel() {

    /** 拍照成功后的图片绝对路径*/
    private val _imageResult = MutableLiveData<String>()
    val captureFileResult: LiveData<String> = _imageResult

    fun setCaptureFileResult(image: String) {
        // postValue accepts calls from any thread, and rapid calls may leave observers seeing only
        // the last path.
        _imageResult.postValue(image)
    }

    /** 是否为横屏模式*/
    val isLandscape = MutableLiveData<Boolean?>()

    /** 接参*/
    val optionData = MutableLiveData<KnCameraOptions?>()


}
