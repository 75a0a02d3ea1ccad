/*
 * Holds an optional timeout for recording a stream, null when unset.
 */
package com.melberix.toolssdk.model.dsbridge.compat.ai

data class RecordStreamJsData(
        var timeout: Long? = null
)
