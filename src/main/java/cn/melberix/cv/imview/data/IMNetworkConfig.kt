package cn.melberix.cv.imview.data

import okhttp3.Dns
import okhttp3.Interceptor

/**
 * No field has a default; mDns alone may be null.
 */
data class IMNetworkConfig(
    // baseUrl
    val baseUrl: String,

    // HTTP 拦截器
    val interceptors: List<Interceptor>,

    // 项目名称
    val projectName: String,

    // 自定义 Dns
    val mDns: Dns?
)
