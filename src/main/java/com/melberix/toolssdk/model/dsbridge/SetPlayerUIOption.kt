/*
 * Player UI switches; enableRunnerBtn defaults to null when it is not given.
 */
package com.melberix.toolssdk.model.dsbridge

data class SetPlayerUIOption(
    val enableResetBtn: Boolean,
    val enableVirtualKeyboardBtn:Boolean,
    val enableRunnerBtn: Boolean? = null
)
