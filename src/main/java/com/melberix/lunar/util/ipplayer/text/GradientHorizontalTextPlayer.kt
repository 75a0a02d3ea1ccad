/*
 * Animates text colour: a linear 0-to-100 integer animator drives the GradientMoveHorizontal
 * params, which map each frame value to a list of Colors published through _animUiState. start
 * replaces any running animator and stores the play data, and the animation's length grows with
 * the text length up to a cap. At the end the play finishes with NormalEnd, after
 * waitMsAfterAnimEnd when that is positive. stop and a failed start go through innerStop, which
 * clears the animator, the data and the UI state.
 */
package com.melberix.lunar.util.ipplayer.text

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.compose.ui.graphics.Color
import com.melberix.lunar.util.ipplayer.base.FinishReason

/**
 * 渐变色水平移动 文字 播放器
 */
class GradientHorizontalTextPlayer : TextPlayer<List<Color>>() {

  private var valueAnimator: ValueAnimator? = null

  val animatorUpdateListener: ValueAnimator.AnimatorUpdateListener by lazy {
    ValueAnimator.AnimatorUpdateListener {
      if (!isPlaying) {
        return@AnimatorUpdateListener
      }
      // The frame value runs 0..100; a non-Int value falls back to 0.
      updateTextColor((it.animatedValue as? Int) ?: 0)
    }
  }

  val animatorListenerAdapter: AnimatorListenerAdapter by lazy {
    object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        if (!isPlaying) {
          return
        }
        // Clears the UI state so no colours from an earlier play remain before the first frame.
        _animUiState.value = null
      }

      override fun onAnimationEnd(animation: Animator) {
        if (!isPlaying) {
          return
        }
        val delay = playData?.waitMsAfterAnimEnd ?: 0L
        if (delay <= 0) {
          animNormalEnd()
          return
        }
        mainHandler.postDelayed({ if (valueAnimator === animation) animNormalEnd() }, delay)
      }
    }
  }

  override fun start(playData: TextPlayData) {
    invokeOnMain {
      try {
        stopAnimator()
        isPlaying = true
        this.playData = playData
        valueAnimator = ValueAnimator.ofInt(0, 100).apply {
          // With params of another type both defaults apply: 200 ms per char over 5 chars gives
          // 1000 ms, and any result is held between 0 and the cap.
          duration = ((playData.animParams as? TextAnimParams.GradientMoveHorizontal)?.durationMsEachChar
            ?: 200L).times(playData.text.length)
            .coerceAtLeast(0L)
            .coerceAtMost(((playData.animParams as? TextAnimParams.GradientMoveHorizontal)?.durationMsMax
              ?: 4000L))
          repeatCount = 0
          interpolator = LinearInterpolator()
          addUpdateListener(animatorUpdateListener)
          addListener(animatorListenerAdapter)
          start()
        }
      } catch (e: Exception) {
        log("播放异常", mapOf("text" to playData.text, "error" to (e.message ?: "")))
        // Passing true reports LoadError when the failure came after isPlaying was set.
        innerStop(FinishReason.LoadError, true)
      }
    }
  }

  override fun stop(notifyFinish: Boolean) {
    innerStop(FinishReason.Interrupt, notifyFinish)
  }

  override fun release() {
    super.release()
    runCatching { valueAnimator?.cancel() }
    valueAnimator = null
  }

  fun animNormalEnd() {
    // The isPlaying guard makes a second end, such as one from a delayed callback, report nothing.
    if (!isPlaying) return
    isPlaying = false
    callOnFinish(FinishReason.NormalEnd)
  }

  fun innerStop(reason: FinishReason, notifyFinish: Boolean) {
    val needNotify = isPlaying && notifyFinish
    isPlaying = false
    stopAnimator()
    valueAnimator = null
    playData = null
    _animUiState.value = null
    if (needNotify) {
      callOnFinish(reason)
    }
  }

  fun updateTextColor(animatedFraction: Int) {
    val playData = playData ?: return
    val animParams = playData.animParams as? TextAnimParams.GradientMoveHorizontal ?: return
    val textColors = animParams.getTextColors(animatedFraction) ?: return
    _animUiState.value = textColors
  }

  fun stopAnimator() {
    // Capture the current animator: callers clear the field right after this call.
    val animator = valueAnimator ?: return
    invokeOnMain { runCatching { animator.cancel() } }
  }
}
