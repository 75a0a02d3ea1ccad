/*
 * Keeps the title text shown over the IP figure in a StateFlow and drives a text player that
 * animates it. Each playText call first stores its end text, then publishes a title and either
 * starts an animation or stops the player. When an animation runs, the shared listener's onFinish
 * swaps the title to the end text and resets the player's UI state. Because playEndText is
 * overwritten on every call, a running animation finishes on the end text of the latest call.
 */
package com.melberix.lunar.compose.screen.main.home.domain.ip

import com.melberix.lunar.util.ipplayer.base.FinishReason
import com.melberix.lunar.util.ipplayer.base.OnPlayListener
import com.melberix.lunar.util.ipplayer.text.TextAnimParams
import com.melberix.lunar.util.ipplayer.text.TextPlayData
import com.melberix.lunar.util.ipplayer.text.TextPlayerFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Description: IP文字播放的渐变动画帮助
 */
class IpTitleHelper(private val animType: TextPlayerFactory.TextPlayerImplType) {

    companion object {}

    val textPlayer = TextPlayerFactory.createPlayer(animType)

    /**
     * Chosen once from animType: the multiline type gets GradientMoveHorizontalMultiline(50L), and
     * every other type gets the default GradientMoveHorizontal.
     */
    private val animParams: TextAnimParams = if (animType == TextPlayerFactory.TextPlayerImplType.GradientMoveHorizontalMultiline) {
        TextAnimParams.GradientMoveHorizontalMultiline(50L)
    } else {
        TextAnimParams.GradientMoveHorizontal()
    }

    private val _currentTitleState = MutableStateFlow<String?>(null)
    val currentTitleState = _currentTitleState.asStateFlow()

    val animUiState = textPlayer.animUiState

    /**
     * Read by onPlayListener's onFinish; rewritten at the start of each playText call.
     */
    private var playEndText: String? = null

    //播放结束监听，延迟创建并复用
    private val onPlayListener by lazy {
        object : OnPlayListener {
            override fun onFinish(reason: FinishReason) {
                //动画播放结束，恢复默认文字
                _currentTitleState.value = playEndText
                //重置uiState
                textPlayer.resetAnimUiState()
            }
        }
    }

    /**
     * 文字播放
     * @param text: 当前播放的文本内容，如果为空，直接崩出结束文字、不播放动画
     * @param playEndText: 播放完毕时的默认文字
     * @param startDelay: 文字的延时播放，仅应用于不为空、需要播放动画的文字
     */
    fun playText(text: String?, playEndText: String?, startDelay: Long = 0L) {
        this.playEndText = playEndText
        // isNullOrEmpty treats null and an empty string alike, so both take the path that shows
        // playEndText without animating.
        if (text.isNullOrEmpty()) {
            //内容为空：直接崩出结束文字、不播放动画
            _currentTitleState.value = playEndText
            //移除结束回调
            textPlayer.setPlayListener(null)
            //停止上一次播放
            textPlayer.stop(false)
        } else {
            //不为空：崩出该文字，并播放动画
            _currentTitleState.value = text
            //设置结束回调
            textPlayer.setPlayListener(onPlayListener)
            //开始播放当前文字动画
            textPlayer.start(
                TextPlayData(
                    text = text,
                    animParams = animParams,
                    waitMsAfterAnimEnd = startDelay
                )
            )
        }
    }

}
