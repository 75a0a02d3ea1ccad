/*
 * Groups a URL, tool type, ids, loading mode, core flag and render-gone flag with its timestamp;
 * only isPreloadMode is non-null and must always be passed.
 */
package com.melberix.toolssdk.model.dsbridge

data class LogEventWorkCommonData(
    val url: String?,
    val toolType: String?,
    val enter_from: String?,
    val loadingMode: String?,
    val isX5Core: Boolean?,
    val workId: String?,
    val courseUrl: String?,
    val hasRenderGone: Boolean?,
    val renderGoneTimestamp: Long?,
    val isPreloadMode: Boolean
)
