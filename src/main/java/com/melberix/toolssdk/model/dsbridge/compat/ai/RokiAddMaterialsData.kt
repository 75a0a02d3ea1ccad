/*
 * Lists actor and scene strings to add; either array may be null.
 */
package com.melberix.toolssdk.model.dsbridge.compat.ai

data class RokiAddMaterialsData(
        @JvmField val actors: Array<String>?,
        @JvmField val scenes: Array<String>?
)
