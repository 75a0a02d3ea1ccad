/*
 * Runs a timed text animation that turns each frame of a linear 0-to-100 integer animator into a
 * list of split strings. The strings come from the GradientMoveHorizontalMultiline params and are
 * published to _animUiState. start cancels any running animator, stores the play data and starts a
 * new animator; when that animator ends, the play finishes with NormalEnd, either at once or after
 * waitMsAfterAnimEnd. stop and load errors go through innerStop, which clears the animator, the
 * play data and the UI state. Every listener returns early once isPlaying is false.
 */
package com.melberix.lunar.util.ipplayer.text

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.melberix.lunar.util.ipplayer.base.FinishReason

/**
 * 渐变色水平移动 多行文字 播放器
 */
class GradientHorizontalMultilineTextPlayer : TextPlayer<List<String>>() {

  private var valueAnimator: ValueAnimator? = null

  val animatorUpdateListener: ValueAnimator.AnimatorUpdateListener by lazy {
    ValueAnimator.AnimatorUpdateListener {
      if (!isPlaying) {
        return@AnimatorUpdateListener
      }
      updateSplitTexts((it.animatedValue as? Int) ?: 0)
    }
  }

  val animatorListenerAdapter: AnimatorListenerAdapter by lazy {
    object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        if (!isPlaying) {
          return
        }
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
        // The identity check drops a stale callback when a later start replaced the animator, or
        // innerStop cleared it, during the wait.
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
          // Example: the 200 ms per char default with 12 chars gives 2400 ms, while 30 chars give
          // 6000 ms, which is capped to the 4000 ms default.
          duration = ((playData.animParams as? TextAnimParams.GradientMoveHorizontalMultiline)?.durationMsEachChar
            ?: 200L).times(playData.text.length)
            .coerceAtLeast(0L)
            .coerceAtMost(((playData.animParams as? TextAnimParams.GradientMoveHorizontalMultiline)?.durationMsMax
              ?: 4000L))
          repeatCount = 0
          interpolator = LinearInterpolator()
          addUpdateListener(animatorUpdateListener)
          addListener(animatorListenerAdapter)
          start()
        }
      } catch (e: Exception) {
        log("播放异常", mapOf("text" to playData.text, "error" to (e.message ?: "")))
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
    if (!isPlaying) return
    isPlaying = false
    callOnFinish(FinishReason.NormalEnd)
  }

  fun innerStop(reason: FinishReason, notifyFinish: Boolean) {
    // Read before isPlaying is cleared, so finish is reported only for an active play; clearing
    // isPlaying first also makes the listeners ignore callbacks caused by cancelling.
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

  fun updateSplitTexts(animatedFraction: Int) {
    val playData = playData ?: return
    val animParams = playData.animParams as? TextAnimParams.GradientMoveHorizontalMultiline ?: return
    // A null result keeps the last published split texts.
    val splitTexts = animParams.getSplitTexts(animatedFraction, playData.text) ?: return
    _animUiState.value = splitTexts
  }

  fun stopAnimator() {
    // Capture the current animator: callers clear the field right after this call.
    val animator = valueAnimator ?: return
    invokeOnMain { runCatching { animator.cancel() } }
  }
}
