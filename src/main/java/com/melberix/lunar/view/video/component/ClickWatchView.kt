/*
 * Shows an overlay only while the window mode is SMALL and the last play state was 3.
 * onPlayStateChanged and setWindowMode each store their value and then call updateVisibility, so
 * the two inputs may arrive in either order.
 */
package com.melberix.lunar.view.video.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent

import com.melberix.live.R
import com.melberix.lunar.assist.view.AssistWindowMode
import com.melberix.utils.util.isPadDevice

/** 仅在小窗模式且处于播放状态时显示的视图 */
class ClickWatchView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {
  // Starts at 0, so the view stays hidden until a play state of 3 arrives.
  private var currentPlayState: Int = 0

  private var windowMode: AssistWindowMode = AssistWindowMode.SMALL

  init {
    inflate(
        context,
        if (isPadDevice(context)) R.layout.view_click_watch_pad else R.layout.view_click_watch,
        this)
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    // The frame itself does not consume taps; its visibility is the only thing this class changes.
    isClickable = false
    visibility = GONE
  }

  override fun attach(controlWrapper: ControlWrapper) = Unit

  override fun getView(): View = this

  override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) = Unit

  override fun onPlayStateChanged(playState: Int) {
    currentPlayState = playState
    updateVisibility()
  }

  override fun onPlayerStateChanged(playerState: Int) = Unit

  override fun setProgress(duration: Int, position: Int) = Unit

  override fun onLockStateChanged(isLocked: Boolean) = Unit

  override fun isShowBackButton(isShow: Boolean) = Unit

  fun setWindowMode(mode: AssistWindowMode) {
    windowMode = mode
    updateVisibility()
  }

  // For example, with SMALL mode and state 3 the view is VISIBLE; a later state 4, or any other
  // mode, sets it to GONE.
  fun updateVisibility() {
    visibility =
        if (windowMode == AssistWindowMode.SMALL && currentPlayState == 3) {
          VISIBLE
        } else {
          GONE
        }
  }
}
