/*
 * A full-size overlay that fades itself in over 250 ms, plays a sound effect and calls back when
 * playback ends. show starts the lazily built alpha animator and the lazily created AudioPlayer
 * together. stop, release and detach from window shut down the sound and the binding's animation
 * view.
 */
package com.melberix.lunar.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melberix.lunar.R
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.databinding.ViewLinkCompleteBinding

class LinkCompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: ViewLinkCompleteBinding? = null
    private var audioPlayer: AudioPlayer? = null
    /**
     * Built on first use; it sets alpha explicitly from 0 to 1, so each start restarts the fade
     * from fully transparent.
     */
    private val alphaAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        ).apply {
            duration = 250
        }
    }

    init {
        binding = ViewLinkCompleteBinding.inflate(LayoutInflater.from(context), this, true)
        setBackgroundColor(ContextCompat.getColor(context, R.color.white5))
        // 拦截点击，避免穿透到下层视图
        setOnClickListener {
        }
    }

    fun show(successEndListener: (() -> Unit)?) {
        alphaAnim.start()
        // The lambda ignores its player argument and only forwards to successEndListener, so a
        // null listener makes the sound play with no callback.
        requireAudioPlayer().startPlay(R.raw.sfx_coursegame_message_optitle06_english, { player ->
            successEndListener?.invoke()
        })
    }

    fun stop() {
        // Stop is only issued while the player reports it is playing.
        if (audioPlayer?.isPlaying() == true) {
            audioPlayer?.stop()
        }
    }

    fun release() {
        // Sound is stopped before the animation view is cancelled and the player released;
        // detaching from the window runs the same steps.
        stop()
        binding?.lavViewLinkComplete?.cancelAnimation()
        binding?.lavViewLinkComplete?.clearAnimation()
        audioPlayer?.release()
    }

    fun requireAudioPlayer(): AudioPlayer {
        if (audioPlayer == null)
            audioPlayer = AudioPlayer()
        return audioPlayer!!
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }
}
