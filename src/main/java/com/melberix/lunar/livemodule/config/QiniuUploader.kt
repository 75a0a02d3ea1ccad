/*
 * Uploads an image to Qiniu cloud storage in two stages: it first asks the app backend for an
 * upload token, then hands the image bytes and that token to the Qiniu UploadManager. Each upload
 * overload sends the token request and, on a usable reply, passes the first token to the matching
 * uploadQiniuByToken overload, which reports through the same callback. The callback receives true
 * with the full file URL on success, or false with a message on failure. No state is kept between
 * calls, because each upload creates its own service and UploadManager.
 */
package com.melberix.lunar.livemodule.config

import android.annotation.SuppressLint
import android.graphics.Bitmap

import com.melberix.lunar.bean.TokenInfo
import com.melberix.lunar.bean.UploadToken
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.ImageUtils
import com.melberix.lunar.util.toastError
import com.prinetia.xzz.http.RetrofitManager
import com.qiniu.android.storage.UploadManager

import io.reactivex.schedulers.Schedulers

object QiniuUploader {
    @SuppressLint("CheckResult")
    fun upload(bitmap: Bitmap, callback: ((success: Boolean, url: String) -> Unit)?) {
        val map = hashMapOf<String, String>()
        map["projectName"] = "community_tanyue_app_api"
        // The requested path embeds the current millisecond time and the user id, so time 5 and
        // user 7 gives Image/5/7.png; the key actually uploaded is the file_path the server
        // returns.
        map["filePaths"] = "Image/${System.currentTimeMillis()}/${MelbeRixHelper.getUserId()}.png"
        // retry(1) resubscribes once after an error before the error reaches the subscriber, and
        // the request runs on the RxJava IO scheduler.
        RetrofitManager.get().create(CommonService::class.java)
            .obtainUploadToken(map)
            .retry(1)
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : CommonSubcriber<UploadToken>() {
                override fun onSuccess(bean: UploadToken?) {
                    if (bean == null) {
                        // Calling onFailure here sends token problems down the same callback path
                        // as server-reported failures.
                        onFailure("-1", "上传获取token失败,返回值为空")
                        return
                    }
                    if (bean.bucket_url.isEmpty() || bean.tokens.isNullOrEmpty()) {
                        onFailure("-2", "上传获取token失败,返回数据为空")
                        return
                    }
                    // Only the first token is used, even if the server returns several.
                    val tokenRet = TokenInfo(bean.tokens[0].token, bean.tokens[0].file_path)
                    uploadQiniuByToken(bitmap, tokenRet, bean.bucket_url, callback)
                }

                override fun onFailure(code: String?, msg: String?) {
                    callback?.invoke(false, msg ?: "")
                }

                override fun onNetError(code: String?, msg: String?) {
                    // Network errors also show a toast built from the code and message before the
                    // callback fires.
                    toastError("$code$msg")
                    callback?.invoke(false, msg ?: "")
                }
            })
    }

    fun uploadQiniuByToken(
        bitmap: Bitmap,
        tokenRet: TokenInfo,
        bucketUrl: String,
        callback: ((success: Boolean, url: String) -> Unit)?
    ) {
        val mUploadManager = UploadManager()
        mUploadManager.put(ImageUtils.Bitmap2Bytes(bitmap), tokenRet.filename,
            tokenRet.token, { key, info, response ->
                if (info.isOK()) {
                    // Nothing is inserted between bucket_url and the key, so any separator must
                    // already end bucket_url; B/ plus Image/5/7.png gives B/Image/5/7.png.
                    val path = bucketUrl + key
                    MLog.d("upload success", "path.absoluteFile : $path")
                    callback?.invoke(true, path)
                } else {
                    callback?.invoke(false, "上传失败")
                    MLog.e("uploadQiniuByToken", "upload log failed" + info.error)
                }
            }, null)
    }

    @SuppressLint("CheckResult")
    fun upload(bs: ByteArray?, callback: ((success: Boolean, url: String) -> Unit)?) {
        // This follows the same flow as the Bitmap overload but takes raw bytes and names the file
        // .jpg; null bytes fail at once, with no token request.
        if (bs == null) {
            callback?.invoke(false, "上传失败")
            return
        }
        val map = hashMapOf<String, String>()
        map["projectName"] = "community_tanyue_app_api"
        map["filePaths"] = "Image/${System.currentTimeMillis()}/${MelbeRixHelper.getUserId()}.jpg"
        RetrofitManager.get().create(CommonService::class.java)
            .obtainUploadToken(map)
            .retry(1)
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : CommonSubcriber<UploadToken>() {
                override fun onSuccess(bean: UploadToken?) {
                    if (bean == null) {
                        onFailure("-1", "上传获取token失败,返回值为空")
                        return
                    }
                    if (bean.bucket_url.isEmpty() || bean.tokens == null || bean.tokens.isEmpty()) {
                        onFailure("-2", "上传获取token失败,返回数据为空")
                        return
                    }
                    val tokenRet = TokenInfo(bean.tokens[0].token, bean.tokens[0].file_path)
                    uploadQiniuByToken(bs, tokenRet, bean.bucket_url, callback)
                }

                override fun onFailure(code: String?, msg: String?) {
                    callback?.invoke(false, msg ?: "")
                }

                override fun onNetError(code: String?, msg: String?) {
                    toastError("$code$msg")
                    callback?.invoke(false, msg ?: "")
                }
            })
    }

    fun uploadQiniuByToken(
        bs: ByteArray?,
        tokenRet: TokenInfo,
        bucketUrl: String,
        callback: ((success: Boolean, url: String) -> Unit)?
    ) {
        // This overload can also be called directly, so null is checked here too.
        if (bs == null) {
            callback?.invoke(false, "上传失败")
            return
        }
        val mUploadManager = UploadManager()
        mUploadManager.put(bs, tokenRet.filename, tokenRet.token, { key, info, response ->
            if (info.isOK()) {
                val path = bucketUrl + key
                MLog.d("upload success", "path.absoluteFile : $path")
                callback?.invoke(true, path)
            } else {
                callback?.invoke(false, "上传失败")
                MLog.e("uploadQiniuByToken", "upload log failed" + info.error)
            }
        }, null)
    }
}
