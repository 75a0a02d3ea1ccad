/*
 * WebDialogOptions holds the address to load in a web dialog.
 */
package com.melberix.toolssdk.model.dsbridge

data class WebDialogOptions(
    /**
     * URL
     */
    val url: String?
)
