/*
 * Sets up an assist window manager for an automatic assist message. The message's info and id are
 * always passed on. Window display and playback start only when no call is connected or incoming
 * and neither IM visibility flag is set.
 */
package com.melberix.lunar.coursemodule.step

import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import com.melberix.callmodule.constant.VCStatus
import com.melberix.lunar.IMAssistWindowManager
import com.melberix.lunar.assist.view.AssistWindowSuppressReason

class AutoAssistWindowSetup (
    private val msg: AutoAssistMessage,
    private val fragment: CSPythonFragment
) : (IMAssistWindowManager) -> Unit {
    override fun invoke(manager: IMAssistWindowManager) {
        manager.apply {
            setAssistInfo(msg.info)
            setMessageId(msg.id)
            val isVideoCalling = ((fragment.callStateFlow.value as VCStatus).isConnectedOrIncoming())
            val isImVisible = fragment.imVisibilityFlow.value as Boolean
            val isVideoCalling_ = isVideoCalling
            if (!isVideoCalling_
                    && !isImVisible
                    && !fragment.showImView) {
                // The reset runs first, then suppressions are set. These go through
                // fragment.assistWindowManager rather than the manager passed in, and are skipped
                // if that field is null.
                this.reset()
                if (!fragment.xuebanShowing) {
                    fragment.assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.XUEBAN, true)
                }
                if (!fragment.guideHasFinished) {
                    fragment.assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.GUIDE, true)
                }
                showAssistWindow(true)
                playVideo()
                // Mute is switched on before audio playback starts, so audio begins muted.
                setMute(true)
                playAudio()
            }
        }
    }
}
