package com.melberix.toolssdk.manager

import com.melberix.toolssdk.evolving.android.upload.CTCdnUploadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call

/**
 * Uploads one local file of a tool page (an image to cut out or restyle, a recording) to the CDN with the
 * signed-in user's token, and hands back the file's URL. Results after cancelUpload or destroy() are dropped.
 */
class CMTUploadManager(private val callList: MutableList<Call> = ArrayList()) {
    @Volatile
    var cancelUpload = false

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val cdn = CTCdnUploadManager()

    fun getTokenAndUploadFile(filePath: String, success: (String) -> Unit, fail: (reason: String) -> Unit) {
        cancelUpload = false
        scope.launch {
            val userToken = CMToolsManager.userData?.token
            cdn.tokenManger.requestToken(false, userToken, PROJECT_NAME, null, filePath, true)
                .onSuccess { token ->
                    val url = "${token.bucket_url?.trimEnd('/')}/${token.tokens?.firstOrNull()?.file_path}"
                    cdn.uploadFile(userToken, token, PROJECT_NAME, filePath, true, true) { ok, _, message, _ ->
                        withContext(Dispatchers.Main) {
                            if (!cancelUpload) if (ok) success(url) else fail("上传失败:$message")
                        }
                    }
                }
                .onFailure { if (!cancelUpload) fail("获取上传token失败:${it.message}") }
        }
    }

    fun destroy() {
        cancelUpload = true
        scope.cancel()
        callList.forEach { it.cancel() }
    }

    companion object {
        private const val PROJECT_NAME = "nemo_android_ios"
    }
}
