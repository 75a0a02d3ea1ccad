/*
 * Pairs a mutable url with a mutable data string; both may be null.
 */
package com.melberix.toolssdk.model.dsbridge

data class WriteFileOption (
    var url: String?,
    var data: String?,
)
