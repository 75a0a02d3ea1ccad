package io.agora.agoraeducore.core.internal.launch

import android.content.Context
import io.agora.agoraeducore.core.internal.base.ToastManager

/** Where the education server is. */
object AgoraEduSDK {
    private const val DEFAULT_BASE_URL = "https://api.edu-service.example/"

    @Volatile
    private var baseUrl: String = DEFAULT_BASE_URL

    @JvmStatic
    fun baseUrl(): String = baseUrl

    @JvmStatic
    fun setBaseUrl(url: String) {
        baseUrl = if (url.endsWith("/")) url else "$url/"
    }
}

object AgoraSDKInitUtils {
    @Volatile
    var isInitialized = false
        private set

    /** Prepares the classroom once per process: the toasts it shows need the application. */
    fun initSDK(context: Context) {
        if (isInitialized) return
        ToastManager.init(context)
        isInitialized = true
    }
}
