/*
 * Wraps one non-null boolean result in an immutable data class.
 */
package com.melberix.toolssdk.model.dsbridge

data class HasVirtualKeyBoardResult(
    val result: Boolean
)
