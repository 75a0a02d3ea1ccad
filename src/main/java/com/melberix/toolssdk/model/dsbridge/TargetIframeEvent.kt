/*
 * Wraps a target id string, with companion constants naming the ids defined here.
 */
package com.melberix.toolssdk.model.dsbridge

data class TargetIframeEvent(
    val targetId: String
) {
    /**
     * targetId can be any string; nothing limits it to these constants, and their casing is mixed.
     */
    companion object {
        const val exit = "EXIT"
        const val nekoFoldPanel = "NekoFoldPanel"
        const val nekoLeftBox = "NekoLeftBox"
        const val runnerBtn = "RunnerBtn"
        const val openBlocksMode = "OpenBlocksMode"
        const val closeBlocksMode = "CloseBlocksMode"
    }
}
