/*
 * Moves a bcm's extra resources through TeamDownloadManager off the main thread and reports the
 * outcome on the main thread. It also builds upload file names that are unique per call and
 * Base64-encoded.
 */
package com.melberix.creativecenter.synergic

import android.util.Base64

import com.melberix.creativestore.bean.BcmVO
import com.melberix.creativestore.utils.CreativeStringUtil
import com.melberix.team.TeamDownloadManager
import com.melberix.team.bean.InfoBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException

object SynergicUtils {

    //移动额外资源到对应文件夹中
    fun innerMoveExtraResources(
        bcmVO: BcmVO,
        soundDir: String
    ): Observable<InfoBean> {
        // Only bcmVO and soundDir vary here; the null and false arguments are fixed.
        return TeamDownloadManager.getInstance()
            .moveTaskResources(bcmVO, null, false, soundDir)
    }

    fun moveExtraResources(
        bcmVO: BcmVO,
        soundDir: String,
        listener: SynergicMoveStatusListener
    ) {
        // Work runs on the computation scheduler and the listener is called on the main thread.
        // The observer is not stored, so nothing here can cancel the move.
        innerMoveExtraResources(bcmVO, soundDir).subscribeOn(Schedulers.computation())
            .unsubscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<InfoBean>() {
                // Success is reported only on completion, and emitted items are ignored.
                override fun onComplete() {
                    listener.onFinish(true)
                }

                // Any error reports false, and the throwable is dropped.
                override fun onError(e: Throwable) {
                    listener.onFinish(false)
                }

                override fun onNext(t: InfoBean) {}
            })
    }

    /**
     * 用于返回上传服务所需的文件名
     *
     * @param userId 用户Id
     * @param type 业务类型
     * @param filePath 图片、bcm、gp文件路径
     * @param extraId 作品Id或项目id
     */
    fun buildUploadInfo(userId: String, type: String, filePath: String, extraId: String): String {
        //获取 后缀
        val extension = filePath.substring(filePath.lastIndexOf("."))
        // filePath must contain a dot, since lastIndexOf returning -1 makes substring throw. The
        // extension keeps its dot, so "a/b.png" gives ".png", and ".jpeg" is normalised to ".jpg".
        var customSuffix = extension
        if (filePath.endsWith(".jpeg") || filePath.endsWith(".jpg")) {
            customSuffix = ".jpg"
        }
        var customFileName = getUploadFileName(userId, type, extraId)
        // The suffix is appended after encoding, so it stays readable at the end of the name.
        customFileName += customSuffix
        return customFileName
    }

    /**
     * 返回文件名 不包括 文件后缀
     */
    fun getUploadFileName(userId: String, type: String, extraId: String): String {
        val intervalStr = "_"
        // The raw name is and_type_userId_extraId_millis_shortUuid, e.g. and_2002_42_w1 followed
        // by the time and a short uuid. The time and uuid make two calls differ.
        val sb = StringBuilder("and")
        sb
            .append(intervalStr)
            .append(type) //Type
            .append(intervalStr)
            .append(userId) //userId
            .append(intervalStr)
            .append(extraId) //workUid
            .append(intervalStr)
            .append(System.currentTimeMillis())
            .append(intervalStr)
            .append(CreativeStringUtil.generateShortUuid())
        var customFileName = sb.toString()
        try {
            val bt = customFileName.toByteArray(charset("UTF-8"))
            // URL_SAFE uses - and _ in place of + and /, keeps = padding and wraps lines, which is
            // why newlines are stripped before returning.
            customFileName = Base64.encodeToString(bt, Base64.URL_SAFE)
        } catch (e: UnsupportedEncodingException) {
            // If encoding fails, the unencoded name is returned instead.
            e.printStackTrace()
        }
        return customFileName.replace("\n", "") // 替换换行符
    }
}
