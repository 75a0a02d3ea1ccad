/*
 * Panel shown when a work check passes. It inflates its binding into itself and plays the
 * has_correct sound when the view is shown or the audio button is tapped. Its run button calls the
 * callback from initView, and the shared player is stopped when the view detaches.
 */
package com.melberix.lunar.assist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.live.R
import com.melberix.lunar.assist.mInterface.IAssistPopInterface
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.AssistFinishCheckBinding

class CheckFinishView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IAssistPopInterface {

	private val binding: AssistFinishCheckBinding =
		AssistFinishCheckBinding.inflate(LayoutInflater.from(context), this, true)

	override fun onViewLoactionChange(location: Int) {
	}

	/**
	 * Until this is called, neither button has a listener. Calling it again replaces the run
	 * button's listener with the new callback.
	 */
	fun initView(callback:() -> Unit) {

		binding.runWork.setOnClickListener {
			callback.invoke()
		}

		binding.playAuido.click {
			playMedia()
		}
	}

	fun playMedia() {
		SingleAudioPlayer.player.startPlay(R.raw.has_correct)
	}

	override fun onViewShow() {
		playMedia()
	}

	/**
	 * SingleAudioPlayer.player is one shared object, so this also stops any other sound it happens
	 * to be playing.
	 */
	override fun onDetachedFromWindow() {
		SingleAudioPlayer.player.stop()
		super.onDetachedFromWindow()
	}
}
