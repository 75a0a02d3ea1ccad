/*
 * Popup shown when a check finds no errors: it plays a pass voice clip while animating the audio
 * button, and offers dismiss and run buttons whose actions the owner supplies through
 * setClickCallback.
 */
package com.melberix.lunar.studypartner.knstudypartner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.assist.mInterface.IAssistPopInterface
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ViewStudyPartnerCheckPassBinding

class CheckFinishLayout constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) , IAssistPopInterface {
    /**
     * Inflated directly into this layout, so the view tree exists before init wires the audio
     * button.
     */
    val binding = ViewStudyPartnerCheckPassBinding.inflate(LayoutInflater.from(context), this, true)

    init {
      // Tapping the audio button replays the clip and its animation.
      binding.playAuido.click {
          playMedia()
      }
    }

    fun setClickCallback(onDismiss: () -> Unit, onRunWork: () -> Unit) {
        binding.dismiss.click { onDismiss() }
        binding.runWork.click { onRunWork() }
    }


    fun playMedia() {
        binding.playAuido.playAnimation()
        // 音频播放结束或中断时，停止动画并停在最后一帧
        SingleAudioPlayer.player.startPlay(R.raw.voice_allblock_survive, { mediaPlayer ->
            binding.playAuido.cancelAnimation()
            binding.playAuido.progress = 1.0f
        }, {
            binding.playAuido.cancelAnimation()
            binding.playAuido.progress = 1.0f
        })
    }

    /**
     * Plays the clip automatically each time the popup is reported as shown.
     */
    override fun onViewShow() {
        playMedia()
    }

    /**
     * Location changes need no handling here.
     */
    override fun onViewLoactionChange(location: Int) {

    }
}
