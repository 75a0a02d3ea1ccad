/*
 * Wraps CuUpload for image uploads: init builds a CuUploadConfig from the base URL, project name
 * and OkHttp interceptors, then creates the CuUpload instance.
 */
package com.melberix.toolssdk.python.other

import cn.melberix.cuupload.CuUpload
import cn.melberix.cuupload.CuUploadConfig
import cn.melberix.cuupload.UploadListener
import okhttp3.Interceptor
import java.io.File

class UploadHelper {

    private var cuUpload: CuUpload? = null

    fun init(baseUrl: String, projectName: String, interceptors: List<Interceptor>) {
        CuUploadConfig.Builder()
            .setBaseUrl(baseUrl)
            .setProjectName(projectName)
            .setInterceptors(interceptors)
            .build()
        cuUpload = CuUpload()
    }

    fun uploadImage(file: File, uploadListener: UploadListener) {
        // Before init this call is skipped, so the listener is never told anything.
        cuUpload?.uploadImage(file, uploadListener)
    }


}
