/*
 * Shows a positioned speech bubble that holds a SourceEggTipView, optionally with a complete
 * button, and plays a voice prompt while it is up. onCreate measures the tip view against a fixed
 * bubble width and adds it at that size. It then ties dismissal either to a 3-second timer or to a
 * tap on the container, and starts the audio. beforeDismiss cancels the pending timer and stops
 * the player.
 */
package com.melberix.lunar.sourceegg.pop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.melberix.cv.popup.core.PositionPopupView

import com.melberix.live.R
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.sourceegg.BubbleDirection
import com.melberix.lunar.sourceegg.view.SourceEggTipView
import com.melberix.utils.util.isPadDevice

class SourceEggTipPop(
    context: Context,
    private val autoDismiss: Boolean = false, //点击其它dismiss 还是 自动消失
    private val bubbleDirection: BubbleDirection = BubbleDirection.CENTER_BOTTOM,
    private val showCompleteButton: Boolean,
    private val tipText: String? = null,
    private val voiceUrl: String? = null,
    private val voiceRawId: Int? = null,
    private val onCompletedClicked: View.OnClickListener? = null,
) : PositionPopupView(context) {

    val audioPlayer: AudioPlayer = SingleAudioPlayer.player

    override fun getImplLayoutId(): Int {
        return R.layout.popup_source_egg_tip
    }

    override fun onCreate() {
        super.onCreate()
        val containerRoot = findViewById<ViewGroup>(R.id.container_root)
        //bubble宽度固定
        val bubbleWidth = if (isPadDevice()) {
            context.resources.getDimensionPixelSize(R.dimen.pad_dp_320)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.dp_240)
        }
        //创建tipView
        val tipView = SourceEggTipView(context, tipText, showCompleteButton)
        tipView.bubbleDirection = bubbleDirection
        // Width is capped at the bubble width and height is left free. A short tip therefore
        // measures narrower than the cap, while a long one wraps and grows taller. The measured
        // pair is then used as fixed layout params.
        tipView.measure(
            View.MeasureSpec.makeMeasureSpec(bubbleWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val width = tipView.measuredWidth
        val height = tipView.measuredHeight

        val mParams = FrameLayout.LayoutParams(
            width,
            height
        )
        containerRoot.addView(tipView, mParams)

        // Dismisses before forwarding the click, so the caller's listener runs while the popup is
        // already closing.
        tipView.setCompleteBtnClick(View.OnClickListener {
            dismiss() // 点击按钮，popup消失
            onCompletedClicked?.onClick(it)
        })

        /**
         * autoDismiss
         *      true  -> 3S 消失
         *      false -> click dismiss
         */

        if (autoDismiss) {
            // With autoDismiss the container gets no tap listener, and the popup closes itself
            // after 3000 ms.
            handler.postDelayed(
                { -> dismiss() }, 3_000
            )
        } else {
            containerRoot.setOnClickListener { view ->
                dismiss()
            }
        }

        initVoicePlay()

    }

    /**
     * A non-empty voiceUrl wins. A null or empty URL falls back to voiceRawId, and when both are
     * missing nothing plays.
     */
    fun initVoicePlay() {
        //优先播放网络音频
        if (!voiceUrl.isNullOrEmpty()) {
            audioPlayer.startPlay(voiceUrl)
        } else {
            voiceRawId?.let {
                audioPlayer.startPlay(voiceRawId)
            }
        }
    }

    override fun beforeDismiss() {
        super.beforeDismiss()
        // Removes every callback and message queued on this handler, so a dismiss that comes
        // before the 3 s mark does not leave the timed dismiss pending.
        if (autoDismiss) handler.removeCallbacksAndMessages(null)

        audioPlayer.stop()
    }
}
