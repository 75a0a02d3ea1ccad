/*
 * WebViewPreload wraps the cache URLs, which may be absent.
 */
package com.melberix.toolssdk.model.dsbridge

data class WebViewPreload(
    val update_cache_url: UpdateCacheUrl?
)
