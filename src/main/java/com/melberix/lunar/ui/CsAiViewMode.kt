/*
 * Fetches a voice service token and uploads a photo. getToken unwraps the AliVoiceResp envelope
 * into either the token data or a code and message. uploadPhoto works inside ThreadPoolUtil.post:
 * it compresses the image, writes the bytes to a temp JPEG, logs the source path and hands the
 * file to CuUpload. The upload listener then reports a string resource on failure, or the uploaded
 * URL with the file size on success, and removes the temp file either way.
 */
package com.melberix.lunar.ui

import androidx.lifecycle.ViewModel
import cn.melberix.cuupload.CuUpload
import cn.melberix.cuupload.UploadListener
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.AliVoiceResp
import com.melberix.lunar.bean.AliVoiceTokenData
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.utils.util.CuFileUtils
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.ImageCompressUtil
import com.prinetia.xzz.utils.ThreadPoolUtil
import java.io.File

class CsAiViewMode : ViewModel() {
    private val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }
    /**
     * One CuUpload instance, created on the first upload and reused afterwards.
     */
    private val cuUpload by lazy {
        CuUpload()
    }

    /**
     * 获取token
     */
    fun getToken(successCallback: (AliVoiceTokenData) -> Unit, failCallback: (code: String?, msg: String?) -> Unit) {
        mCommonService.getAliVoiceToken()
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<AliVoiceResp>() {
                // A null response invokes neither callback, and neither does a successful one
                // whose data is null.
                override fun onSuccess(resp: AliVoiceResp?) {
                    if (resp != null) {
                        if (resp.success == true) {
                            resp.data?.let {
                                successCallback.invoke(it)
                            }
                        } else {
                            // The numeric code is turned into text so server rejections share the
                            // failure callback's signature with transport errors.
                            failCallback.invoke(resp.code.toString(), resp.msg)
                        }
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    failCallback.invoke(code, msg)
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }

    // 上传图片
    fun uploadPhoto(photoPath: String, failCallback: (resId: Int) -> Unit, successCallback: (url: String, fileSize: Long) -> Unit) {
        ThreadPoolUtil.post {
            // Compression and writing share one try, so an exception from either ends the task
            // with the generic failure string and no upload attempt.
            val file = try {
                val imageCompressUtil = ImageCompressUtil.qualityCompressNew(
                    photoPath,
                    5 * 1024
                )
                // Each call gets its own uniquely named file in the default temp directory.
                File.createTempFile("compressed_", ".jpeg").apply {
                    writeBytes(imageCompressUtil)
                }
            } catch (e: java.lang.Exception) {
                failCallback.invoke(R.string.upload_pic_fail)
                return@post
            }
            CMLog.createCustomLog().addIndex("imagePath", photoPath)
                .addIndex("isFileExists", CuFileUtils.isFileExists(photoPath).toString())
                .commitLogAndException("CSAiFragment", "上传图片")
            cuUpload.uploadImage(file, object : UploadListener {
                override fun uploadFailure() {
                    CMLog.createCustomLog().addIndex("imagePath", photoPath)
                        .addIndex("isFileExists", CuFileUtils.isFileExists(photoPath).toString())
                        .commitLogAndException("CSAiFragment", "上传图片失败")
                    file.delete()
                    failCallback.invoke(R.string.upload_pic_fail)
                }

                override fun uploadSuccess(result: String) {
                    CMLog.createCustomLog()
                        .addIndex("successPath", result).commitLogAndException("CSAiFragment", "上传图片成功")
                    // file.length() is read before delete(), because the size of a deleted file
                    // reads as 0.
                    successCallback.invoke(result, file.length())
                    file.delete()
                }
            })
        }
    }

}
