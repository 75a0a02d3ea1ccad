/*
 * Drives the phone-mode character's looping animation and click voice from the chat status.
 * updateChatStatus stores each new status and calls onChatStatusChanged, which picks the idle,
 * thinking or replying loop. handleIpClick plays a one-shot click animation that falls back to the
 * idle loop, plus a voice clip. The shared fields chatConfig, currentChatStatus and isClicking tie
 * these paths together. Animations only start once animPlayer.canPlay() is true, so bindLifecycle
 * and bindPlayerView come first, and clicks do nothing until updateChatConfig has supplied a
 * config.
 */
package com.melberix.lunar.compose.screen.aispirit.domain.ipphone

import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.melberix.lunar.bean.GetAIChatConfigResponse
import com.melberix.lunar.compose.screen.aispirit.utils.AiSpiritIpConfig
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritChatStatus
import com.melberix.lunar.compose.screen.main.home.domain.ip.IpAnimHelper
import com.melberix.lunar.compose.screen.main.home.domain.ip.IpAudioHelper
import com.melberix.lunar.util.sensors.SensorsCustomReport

/**
 * 手机模式 Ip 互动
 */
class AiSpiritIpPhoneUseCase {

    /**
     * Public, unlike the audio helper; its animPlayer.canPlay() gates every status-driven
     * animation here.
     */
    val ipAnimHelper = IpAnimHelper()

    private val ipAudioHelper = IpAudioHelper()

    private var chatConfig: GetAIChatConfigResponse.AIChatConfig? = null

    private var currentChatStatus: AiSpiritChatStatus? = null

    /**
     * True from a click until the click animation's callback or a busy status clears it; while
     * true, further clicks are ignored and IDLE/SENDING do not restart the idle loop.
     */
    private var isClicking = false

    fun bindLifecycle(owner: LifecycleOwner) {
        ipAnimHelper.animPlayer.bindLifecycle(owner)
        ipAudioHelper.audioPlayer.bindLifecycle(owner)
    }

    fun bindPlayerView(view: View?) {
        // A null view is still handed to the player, but only a non-null view triggers the resync
        // below.
        ipAnimHelper.animPlayer.bindView(view)
        // 绑定 View 后，按当前状态同步一次动画
        view?.let { onChatStatusChanged() }
    }

    // ---------------- 状态入口 ----------------

    fun updateChatConfig(config: GetAIChatConfigResponse.AIChatConfig) {
        // Until this is set, handleIpClick returns early, so neither the click animation nor the
        // click voice can play.
        this.chatConfig = config
    }

    // status 是正常发送、播报流程；
    fun updateChatStatus(status: AiSpiritChatStatus) {
        // A repeated status is ignored, so the running loop is not restarted from its first frame.
        if (status == currentChatStatus) return
        currentChatStatus = status
        onChatStatusChanged()
    }

    // ---------------- 根据聊天状态播放默认动画 ----------------

    private fun onChatStatusChanged() {
        // The status has already been stored by updateChatStatus, so a later bindPlayerView
        // replays it once the player can play.
        if (!ipAnimHelper.animPlayer.canPlay()) return
        // A null status, before the first update or after reset, is treated as IDLE.
        val status = currentChatStatus ?: AiSpiritChatStatus.IDLE

        when (status) {
            AiSpiritChatStatus.IDLE,
            AiSpiritChatStatus.SENDING,
                -> {
                // Skipped during a click so the one-shot click animation can finish; the idle loop
                // is already queued as that click's loop data.
                if (!isClicking) {
                    ipAnimHelper.playAnim(
                        playOnceData = null,
                        playLoopData = IpAnimHelper.AnimData(
                            url = null,
                            defaultPath = AiSpiritIpConfig.DEFAULT.defaultIdleAnimPath
                        )
                    )
                }
            }
            AiSpiritChatStatus.WAITING_REPLY,
            AiSpiritChatStatus.REPLYING_TEXT,
                -> {
                ipAnimHelper.playAnim(
                    playOnceData = null,
                    playLoopData = IpAnimHelper.AnimData(
                        url = null,
                        defaultPath = AiSpiritIpConfig.DEFAULT.defaultThinkingAnimPath
                    )
                )
                // Entering a busy status silences any click voice and clears isClicking, so the
                // next click is accepted once the chat is idle again.
                ipAudioHelper.stopPlay()
                isClicking = false
            }
            AiSpiritChatStatus.REPLYING_TEXT_AUDIO,
            AiSpiritChatStatus.REPLYING_AUDIO,
                -> {
                ipAnimHelper.playAnim(
                    playOnceData = null,
                    playLoopData = IpAnimHelper.AnimData(
                        url = null,
                        defaultPath = AiSpiritIpConfig.DEFAULT.defaultReplyingAnimPath
                    )
                )
                // Same cleanup as the thinking branch: the replying loop replaces any click
                // animation.
                ipAudioHelper.stopPlay()
                isClicking = false
            }
            else -> Unit // 其它状态不切换动画
        }
    }

    // ---------------- 点击互动 ----------------

    fun handleIpClick() {
        // Ignores taps while a click animation is still playing.
        if (isClicking) return
        val config = chatConfig ?: return
        // 等待回复或回复中时，点击精灵不响应
        val busyStatuses = setOf(
            AiSpiritChatStatus.WAITING_REPLY,
            AiSpiritChatStatus.REPLYING_TEXT,
            AiSpiritChatStatus.REPLYING_TEXT_AUDIO,
            AiSpiritChatStatus.REPLYING_AUDIO,
        )
        // A null status is not in the set, so clicks work before the first status update.
        if (currentChatStatus in busyStatuses) return

        // Set before playing, so an IDLE or SENDING update during the click leaves the click
        // animation running.
        isClicking = true

        ipAnimHelper.playAnim(
            playOnceData = IpAnimHelper.AnimData(
                url = config.clickAnimationUrl,
                defaultPath = AiSpiritIpConfig.DEFAULT.defaultClickAnimPath
            ),
            playLoopData = IpAnimHelper.AnimData(
                url = null,
                defaultPath = AiSpiritIpConfig.DEFAULT.defaultIdleAnimPath
            ),
            playOnceCallback = {
                isClicking = false
            }
        )
        // The voice plays alongside the click animation, and a later busy status stops it.
        ipAudioHelper.playAudio(config.clickVoiceUrl)

        // 埋点
        SensorsCustomReport.reportAiGenieMockClick(
            clickFrom = "AI精灵对话页",
            clickType = "AI精灵IP形象"
        )
    }

    // ---------------- 重置与停止 ----------------

    fun reset() {
        // After reset, clicks are ignored until updateChatConfig supplies a config again.
        chatConfig = null
        currentChatStatus = null
        isClicking = false

        // With a playable player the idle loop is shown; otherwise the animation is simply
        // stopped.
        if (ipAnimHelper.animPlayer.canPlay()) {
            // reset 时播放 IDLE 默认动画
            ipAnimHelper.playAnim(
                playOnceData = null,
                playLoopData = IpAnimHelper.AnimData(
                    url = null,
                    defaultPath = AiSpiritIpConfig.DEFAULT.defaultIdleAnimPath
                )
            )
        } else {
            ipAnimHelper.stopPlay()
        }
        ipAudioHelper.stopPlay()
    }

    // 当进行其它操作时强制停止语音播报
    fun interceptIpVoice() {
        // Stops only the audio; the animation and isClicking are left as they are.
        ipAudioHelper.stopPlay()
    }
}
