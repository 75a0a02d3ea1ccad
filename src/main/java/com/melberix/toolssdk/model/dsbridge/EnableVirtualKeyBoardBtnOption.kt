/*
 * Wraps one immutable enable flag as a data class.
 */
package com.melberix.toolssdk.model.dsbridge

data class EnableVirtualKeyBoardBtnOption(
    val enable: Boolean
)
