/*
 * Prompt reply holding a code, two integer ids and a payload with no properties, all of them
 * nullable.
 */
package com.melberix.toolssdk.model.dsbridge.compat.audiostream

internal data class SocketIOPromptResponse(
        var code: Int? = null,
        var complete_id: Int? = null,
        var data: SocketIOPromptData? = null,
        var prompt_id: Int? = null
)
