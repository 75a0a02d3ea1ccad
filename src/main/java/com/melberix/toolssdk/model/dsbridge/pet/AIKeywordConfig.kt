/*
 * Nullable keyword timing settings plus file content; any field may be missing.
 */
package com.melberix.toolssdk.model.dsbridge.pet

data class AIKeywordConfig(
    var keywordExpireTime: Float?,
    var keywordFileContent: String?,
    var keywordIdleHintTimeout: Float?,
    var stopDelayTime: Float?,
)
