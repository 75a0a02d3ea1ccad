/*
 * Posts photo-coding requests and exposes their outcome through photoCodingPostResult, and uploads
 * a photo before saving its info. postPhotoCoding reads the server's string reply as JSON with the
 * fields result and code. It stores the raw reply in dataString only when that parse succeeds, and
 * every failure path posts a PhotoCodingPostResult with code -1. uploadImg first uploads the file,
 * then sends a save-info request built from the value the upload returns, and that second
 * request's result and error are both ignored.
 */
package com.melberix.lunar.photocoding

import androidx.lifecycle.MutableLiveData
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.UploadFileUtils
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit

class BcmPhotoCodingViewModel : BaseViewModel() {
    private val TAG = "BcmPhotoCodingVIewModel"

    val mCommonService: CommonService by lazy {
        RetrofitManager.get()
                .create(CommonService::class.java)
    }

    val photoCodingPostResult = MutableLiveData<PhotoCodingPostResult>()

    /**
     * Starts empty and, after the first successful parse, keeps the last valid raw reply.
     */
    var dataString = ""

    fun postPhotoCoding(body: PhotoCodingPostBody) {
        // Any stream that emits nothing within 30 seconds is ended with an error, which goes to
        // the subscriber's error handling.
        mCommonService.postPhotoCoding(body).compose(
                ThreadScheduler.compose()
        ).timeout(30, TimeUnit.SECONDS)
                .subscribe(object :CommonSubcriber<String>() {
                    override fun onSuccess(t: String?) {
                        // A null body posts (null, -1), the same shape used for a parse failure.
                        if (t == null) {
                            photoCodingPostResult.postValue(PhotoCodingPostResult(null, -1))
                        } else {
                            // A non-JSON body, or one missing "result" or "code", posts a null
                            // result with code -1 and leaves dataString as it was.
                            try {
                                val jsonObject = JSONObject(t)
                                val result = PhotoCodingPostResult(jsonObject.getString("result"), jsonObject.getInt("code"))
                                dataString = t
                                photoCodingPostResult.postValue(result)
                            } catch (e: JSONException) {
                                photoCodingPostResult.postValue(PhotoCodingPostResult(null, -1))
                            }
                        }
                    }

                    override fun onFailure(s: String?, s1: String?) {
                        MLog.e(TAG, "获取照片分析结果失败 code:$s,msg:$s1")
                        // Only the code "600" with a message containing "timeout" gives the result
                        // "timeout". For example, s="600" with s1="read timeout" posts ("timeout",
                        // -1), while s="500" posts (null, -1).
                        if ("600" == s && s1?.contains("timeout") == true) {
                            //todo 这里要确认下是不是客户端自己超时了，这个code是不是自定义的
                            photoCodingPostResult.postValue(PhotoCodingPostResult("timeout", -1))
                        } else {
                            photoCodingPostResult.postValue(PhotoCodingPostResult(null, -1))
                        }
                    }

                    override fun onNetError(s: String?, s1: String?) {
                        // Network errors reuse the failure mapping, so they can also produce the
                        // "timeout" result.
                        onFailure(s, s1)
                    }
                })
    }

    fun uploadImg(imgFile: File, bean: EnterClassBean?) {
        UploadFileUtils.instance.uploadImage(imgFile) {
            // A null or empty upload result stops here, and no save request is sent.
            if (it.isNullOrEmpty()) {
                MLog.d(TAG, "上传失败了")
            } else {
                val photoInfo = PhotoInfo(it)
                // Without an EnterClassBean, the PhotoInfo carries only the uploaded value; with
                // one, its four ids are copied from the bean.
                bean?.let {
                    photoInfo.apply {
                        photoInfo.courseId = ( bean.courseId)
                        packageId = ( bean.packageId)
                        termId = (bean.termId)
                        workId = (bean.workId)
                    }
                }
                // Both success and error handlers are empty, so a failed save passes without
                // notice.
                mCommonService.postSavePhotoInfo(photoInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({}, {})
            }
        }
    }
}
