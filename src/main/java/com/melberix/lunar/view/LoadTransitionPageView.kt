/*
 * Shows an entry loading screen with tip lines over a background. It calls a completion callback
 * when an audio clip finishes or, without audio, after a delay posted on the main looper. Both
 * setLoadTipsVoice overloads write the tips first and then choose audio or countdown. The
 * AudioPlayer and Handler are created lazily. onDetachedFromWindow stops and releases audio and
 * drops any pending countdown, so onComplete cannot fire after detach.
 */
package com.melberix.lunar.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.live.R
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.databinding.ViewLoadTransitionPageBinding
import com.melberix.lunar.util.dimen

/**
 *入场过度页面
 */
class LoadTransitionPageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with attachToRoot true adds the layout's views directly into this
     * ConstraintLayout.
     */
    private var binding: ViewLoadTransitionPageBinding? =
        ViewLoadTransitionPageBinding.inflate(LayoutInflater.from(context), this, true)

    private var audioPlayer: AudioPlayer? = null
    private var handler: Handler? = null

    init {
        setBackgroundResource(R.drawable.bg_loading_page)
    }

    /**
     * A null tips list skips updateTipsUi, leaving text and visibility unchanged. When a url is
     * given, delay is ignored and completion comes from the player callback.
     */
    fun setLoadTipsVoice(
        url: String?,
        tips: List<String>?,
        delay: Long,
        onComplete: (() -> Unit)?
    ) {
        tips?.let {
            updateTipsUi(it.toTypedArray())
        }
        if (!url.isNullOrEmpty()) {
            requireAudioPlayer().startPlay(url, { onComplete?.invoke() })
        } else {
            doCountdownComplete(delay, onComplete)
        }
    }

    /**
     * The vararg form always updates the tips, so no tips shows the default loading text. The
     * countdown defaults to 5000 ms.
     */
    fun setLoadTipsVoice(
        @RawRes audioRes: Int?,
        vararg tips: String,
        delay: Long = 5000,
        onComplete: (() -> Unit)? = null
    ) {
        updateTipsUi(tips)
        if (audioRes != null) {
            requireAudioPlayer().startPlay(audioRes, { onComplete?.invoke() })
        } else {
            doCountdownComplete(delay, onComplete)
        }
    }

    /**
     * A null callback posts nothing. Each call posts its own runnable, so repeated calls invoke
     * their callbacks separately.
     */
    fun doCountdownComplete(delay: Long, onComplete: (() -> Unit)?) {
        if (onComplete != null) {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            handler?.postDelayed({ onComplete() }, delay)
        }
    }

    /**
     * Stops only an active clip; the player stays allocated for reuse until release.
     */
    fun stop() {
        if (audioPlayer?.isPlaying() == true) {
            audioPlayer?.stop()
        }
    }

    fun release() {
        stop()
        audioPlayer?.release()
    }

    /**
     * Empty input shows the default string with a 10 dp top margin. Otherwise non-empty tips are
     * joined with a newline after each one, so ["a", "", "b"] becomes "a\nb\n" with a 25 dp
     * margin.
     */
    fun updateTipsUi(tips: Array<out String>) {
        visibility = VISIBLE
        if (tips.isEmpty()) {
            binding?.tvStepTips?.layoutParams.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    it.topMargin = dimen(R.dimen.dp_10)
                }
            }
            binding?.tvStepTips?.text = context.getString(R.string.loading_content)
        } else {
            binding?.tvStepTips?.layoutParams.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    it.topMargin = dimen(R.dimen.dp_25)
                }
            }
            val tipsString = StringBuilder()
            for (tip in tips) {
                if (!tip.isNullOrEmpty()) {
                    tipsString.append(tip).append("\n")
                }
            }
            binding?.tvStepTips?.text = tipsString.toString()
        }
    }

    /**
     * Reuses a single player across calls so stop, release and detach act on the same instance.
     */
    fun requireAudioPlayer(): AudioPlayer {
        if (audioPlayer == null) {
            audioPlayer = AudioPlayer()
        }
        return audioPlayer!!
    }

    /**
     * Cleanup runs before super so pending completions are removed while the view is still being
     * detached.
     */
    override fun onDetachedFromWindow() {
        if (audioPlayer?.isPlaying() == true) {
            audioPlayer?.stop()
        }
        audioPlayer?.release()
        handler?.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}
