/*
 * Drives the home-screen IP figure by coordinating an animation player, an audio player and the
 * title text player from the repository's IP info, and remembers which info is on screen.
 * updateIpEffect compares the repository's latest value with currentIpInfo and picks a greeting,
 * an idle switch or a reset. handleIpClick plays a click sequence. showNormalLoopAnim overrides
 * everything with a loop until hideNormalLoopAnim restores idle or the initial state. Shared flags
 * gate these paths: canClickIp blocks clicks until a once-clip's callback turns it back on, and
 * isPlayingNormalLoopAnim turns updates and clicks into no-ops while the override runs.
 */
package com.melberix.lunar.compose.screen.main.home.domain.ip

import android.os.SystemClock
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.melberix.lunar.bean.homepage.HomeIpResponse
import com.melberix.lunar.compose.screen.main.home.repository.interfaces.IIpRepository
import com.melberix.lunar.compose.screen.main.home.utils.IpConfig
import com.melberix.lunar.compose.screen.main.home.utils.IpDiskCacheUtil
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpViewModel
import com.melberix.lunar.util.ipplayer.base.PlayType
import com.melberix.lunar.util.ipplayer.text.TextPlayerFactory
import com.melberix.lunar.util.sensors.SensorsCustomReport

class IpUseCase(private val ipRepository: IIpRepository) {


    private val ipAnimHelper = IpAnimHelper()
    private val ipAudioHelper = IpAudioHelper()

    /**
     * Public so callers can bind it and read its title and animation UI state flows.
     */
    val ipTitleHelper = IpTitleHelper(TextPlayerFactory.TextPlayerImplType.GradientMoveHorizontal)

    /**
     * Last IP info applied; null marks the initial state, which showIdleIfIsInitStatus checks and
     * reset restores.
     */
    private var currentIpInfo: HomeIpResponse? = null
    /**
     * elapsedRealtime of the last greeting; 0 means none since the last reset, which makes the
     * next say-hi-capable info greet again.
     */
    private var currentSayHiTypeLastTime = 0L
    private var canClickIp = false

    //是否正在播放LoopAnim
    private var isPlayingNormalLoopAnim = false

    /**
     * When true, say-hi-capable info falls through to the idle-type comparison instead of
     * greeting.
     */
    private var sayHiDisabled = false


    fun setSayHiDisabled(sayHiDisabled: Boolean) {
        this.sayHiDisabled = sayHiDisabled
    }

    fun bindLifecycle(owner: LifecycleOwner) {
        ipAnimHelper.animPlayer.bindLifecycle(owner)
        ipAudioHelper.audioPlayer.bindLifecycle(owner)
        ipTitleHelper.textPlayer.bindLifecycle(owner)
    }

    /**
     * PlayType values other than Anim, Audio and Text are ignored.
     */
    fun bindPlayerView(playType: PlayType, view: View?) {
        if (playType == PlayType.Anim) {
            ipAnimHelper.animPlayer.bindView(view)
        } else if (playType == PlayType.Audio) {
            ipAudioHelper.audioPlayer.bindView(view)
        } else if (playType == PlayType.Text) {
            ipTitleHelper.textPlayer.bindView(view)
        }
    }

    fun updateIpEffect(fromResume: Boolean) {
        if (!ipAnimHelper.animPlayer.canPlay()) return
        if (isPlayingNormalLoopAnim) return
        val latestIp = ipRepository.ipInfo.value
        if (latestIp == null) {
            reset()
            return
        }
        // Equal info is skipped entirely, so repeated calls with unchanged repository data replay
        // nothing.
        if (latestIp == currentIpInfo) return
        // Example: with the same greeting last played at 10,000 ms, a resume at 12,500 ms gives
        // 2,500 > 2000 and greets again; a resume at 11,500 ms does not, and only a changed idle
        // type would then update the loop.
        if (latestIp.hasSayHi() &&
            (!latestIp.isSameSayHi(currentIpInfo)
                    || currentSayHiTypeLastTime <= 0L
                    || (fromResume && SystemClock.elapsedRealtime() - currentSayHiTypeLastTime > 2000L)
                    ) &&
            !sayHiDisabled
        ) {
            sayHi(latestIp)
        } else if (!latestIp.isSameIdleType(currentIpInfo)) {
            updateIdle(latestIp)
        }
        // Stored even when neither branch played, so the next call compares against this info.
        currentIpInfo = latestIp
    }

    /**
     * 显示idle动效（若当前未初始化）
     */
    fun showIdleIfIsInitStatus() {
        if (!ipAnimHelper.animPlayer.canPlay()) return
        if (isPlayingNormalLoopAnim) return
        if (currentIpInfo != null) return
        // Only reached before any info is applied; it loops the TIME_INTERACTION default idle clip
        // with no URL.
        ipAnimHelper.playAnim(
            playOnceData = null,
            playLoopData = IpAnimHelper.AnimData(
                url = null,
                defaultPath = IpConfig.TIME_INTERACTION.defaultIdleAnimPath
            )
        )
    }

    fun handleIpClick(ipPageFrom: IpViewModel.IpPageFrom) {
        //若当前还不允许点击
        if (!canClickIp) return
        //若当前有其他常规循环动画正在播放
        if (isPlayingNormalLoopAnim) return

        //当前IP配置信息
        val ipConfig = currentIpInfo?.getIpConfig() ?: return

        //埋点上报
        SensorsCustomReport.reportAiGenieMockClick(
            clickFrom = when (ipPageFrom) {
                IpViewModel.IpPageFrom.PAD_HOME -> "AI精灵对话页"
                IpViewModel.IpPageFrom.PHONE_HOME -> "首页"
            },
            clickType = "AI精灵IP形象"
        )

        // Cleared before playing, so further taps are ignored until the once-clip callback sets it
        // true again.
        canClickIp = false
        ipAnimHelper.playAnim(
            playOnceData = IpAnimHelper.AnimData(
                url = currentIpInfo?.clickAnimationUrl,
                defaultPath = ipConfig.defaultClickAnimPath
            ),
            playLoopData = IpAnimHelper.AnimData(
                url = currentIpInfo?.standbyAnimationUrl,
                defaultPath = ipConfig.defaultIdleAnimPath
            ), playOnceCallback = {
                canClickIp = true
            })

        ipAudioHelper.playAudio(currentIpInfo?.clickVoiceUrl)

        // The click tips animate and then settle on the content; if clickTips is null or empty,
        // the content shows at once. The last argument depends on the page: 2900 ms for PAD_HOME
        // and 2000 ms for PHONE_HOME.
        ipTitleHelper.playText(
            currentIpInfo?.clickTips, currentIpInfo?.content,
            when (ipPageFrom) {
                IpViewModel.IpPageFrom.PAD_HOME -> 2900L
                IpViewModel.IpPageFrom.PHONE_HOME -> 2000L
            }
        )
    }

    /**
     * 重置，恢复到初始化状态，并停止音频
     */
    fun reset() {
        currentIpInfo = null
        currentSayHiTypeLastTime = 0L
        canClickIp = false
        isPlayingNormalLoopAnim = false
        // If the player can play, reset leaves the default idle loop showing instead of a stopped
        // player.
        if (ipAnimHelper.animPlayer.canPlay()) {
            ipAnimHelper.playAnim(
                playOnceData = null,
                playLoopData = IpAnimHelper.AnimData(
                    url = null,
                    defaultPath = IpConfig.TIME_INTERACTION.defaultIdleAnimPath
                )
            )
        } else {
            ipAnimHelper.stopPlay()
        }
        ipAudioHelper.stopPlay()
        // Blanks the title and stops any running text animation.
        ipTitleHelper.playText(null, "")
    }

    /**
     * IP：问候开场白
     */
    private fun sayHi(ipInfo: HomeIpResponse) {
        val ipConfig = ipInfo.getIpConfig()
        // Read before saveSayHi below, so this call decides from the earlier record.
        val hasDoneSayHiOnceToday =
            IpDiskCacheUtil.isLastSameSayHiToady(ipInfo.typeCode, ipInfo.content)

        //执行开场白（动画）
        if (ipConfig.needAnimEachTime || !hasDoneSayHiOnceToday) {
            canClickIp = false
            ipAnimHelper.playAnim(
                playOnceData = IpAnimHelper.AnimData(
                    url = ipInfo.animationUrl,
                    defaultPath = ipConfig.defaultSayHiAnimPath
                ),
                playLoopData = IpAnimHelper.AnimData(
                    url = ipInfo.standbyAnimationUrl,
                    defaultPath = ipConfig.defaultIdleAnimPath
                ), playOnceCallback = {
                    canClickIp = true
                })
        } else {
            // With no greeting clip to wait for, clicks are enabled at once.
            canClickIp = true
            ipAnimHelper.playAnim(
                playOnceData = null,
                playLoopData = IpAnimHelper.AnimData(
                    url = ipInfo.standbyAnimationUrl,
                    defaultPath = ipConfig.defaultIdleAnimPath
                )
            )
        }

        //执行开场白（音频）
        if (ipConfig.needAudioEachTime || !hasDoneSayHiOnceToday) {
            ipAudioHelper.playAudio(ipInfo.voiceUrl)
        }

        //执行开场白（文字）
        if (ipConfig.needTextEachTime || !hasDoneSayHiOnceToday)
            // The content animates and then settles on itself; the else branch shows it without
            // animation.
            ipTitleHelper.playText(ipInfo.content, ipInfo.content)
        else
            ipTitleHelper.playText(null, ipInfo.content)

        currentSayHiTypeLastTime = SystemClock.elapsedRealtime()

        IpDiskCacheUtil.saveSayHi(ipInfo.typeCode, ipInfo.content)
    }

    /**
     * IP：更新idle态
     */
    private fun updateIdle(ipInfo: HomeIpResponse) {
        // Switches to the standby loop without touching audio, and shows the content as a static
        // title.
        val ipConfig = ipInfo.getIpConfig()
        canClickIp = true
        ipAnimHelper.playAnim(
            playOnceData = null,
            playLoopData = IpAnimHelper.AnimData(
                url = ipInfo.standbyAnimationUrl,
                defaultPath = ipConfig.defaultIdleAnimPath
            )
        )
        ipTitleHelper.playText(null, ipInfo.content)
    }

    /**
     * 启用IP常规循环动画
     */
    fun showNormalLoopAnim(path: String?, defaultPath: String?) {
        if (!ipAnimHelper.animPlayer.canPlay()) return
        // Set only when the player can play, so a call that returns early leaves updates and
        // clicks unblocked.
        isPlayingNormalLoopAnim = true
        ipAnimHelper.playAnim(
            playOnceData = null,
            playLoopData = IpAnimHelper.AnimData(
                url = path,
                defaultPath = defaultPath
            )
        )
        // Stops greeting or click audio and freezes the title on the current content.
        ipAudioHelper.stopPlay()
        ipTitleHelper.playText(null, currentIpInfo?.content)
    }

    /**
     * 关闭IP常规循环动画
     */
    fun hideNormalLoopAnim() {
        //注意顺序 -> 此处将标志位设置为false
        isPlayingNormalLoopAnim = false
        // Because the flag is already cleared, the override ends even when this returns early, and
        // updateIpEffect and handleIpClick can run again.
        if (!ipAnimHelper.animPlayer.canPlay()) return
        //确定当前播放状态，以获取退出动画的正确恢复状态
        currentIpInfo?.let { ipInfo ->
            //直接更新为IdleAnim
            updateIdle(ipInfo)
        } ?: let {
            //恢复到初始化状态
            reset()
        }
    }

    /**
     * 主动拦截未播放完的IP语音
     */
    fun interceptIpVoice() {
        // Only the audio stops; the animation and title keep playing.
        ipAudioHelper.stopPlay()
    }

}
