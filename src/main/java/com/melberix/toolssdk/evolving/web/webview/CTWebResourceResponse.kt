package com.melberix.toolssdk.evolving.web.webview

import java.io.InputStream

/**
 * A response that the tools serve to a web view themselves; turned into the system or X5 WebResourceResponse.
 */
class CTWebResourceResponse(
    val mimeType: String?,
    val encoding: String,
    val statusCode: Int,
    val reasonPhrase: String,
    val responseHeaders: Map<String, String>,
    val data: InputStream
)
