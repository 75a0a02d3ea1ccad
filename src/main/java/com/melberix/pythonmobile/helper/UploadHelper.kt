/*
 * Holds a CuUpload client configured from a base URL, project name and OkHttp interceptors, and
 * hands audio and image files to it.
 */
package com.melberix.pythonmobile.helper

import cn.melberix.cuupload.CuUpload
import cn.melberix.cuupload.CuUploadConfig
import cn.melberix.cuupload.UploadListener
import java.io.File
import okhttp3.Interceptor

class UploadHelper {
    private var cuUpload: CuUpload? = null
    fun init(baseUrl: String, projectName: String, interceptors: List<Interceptor>) {
        // The configuration is built before the CuUpload is created.
        CuUploadConfig.Builder()
                .setBaseUrl(baseUrl)
                .setProjectName(projectName)
                .setInterceptors(interceptors)
                .build()
        cuUpload = CuUpload()
    }

    /**
     * Before init, cuUpload is null and both upload calls do nothing, so the listener is never
     * called.
     */
    fun uploadAudio(file: File, uploadListener: UploadListener) {
        cuUpload?.uploadAudio(file, uploadListener)
    }

    fun uploadImage(file: File, uploadListener: UploadListener) {
        cuUpload?.uploadImage(file, uploadListener)
    }
}
