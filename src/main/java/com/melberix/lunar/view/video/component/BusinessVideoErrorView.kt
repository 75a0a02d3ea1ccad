/*
 * Shows a full-size error panel over the player when playback reports state -1, and hides it again
 * on states 0, 1 and 3. It has two faces: the inflated title-and-button layout, and a compact
 * text-and-icon row for small-window mode. applyWindowStyle picks between them from windowMode,
 * which starts as SMALL. Both faces run the same reloadAction, which by default hides the panel
 * and asks the attached ControlWrapper to replay.
 */
package com.melberix.lunar.view.video.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent

import com.melberix.live.R
import com.melberix.lunar.assist.view.AssistWindowMode
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.button.CuButtonV5
import com.melberix.utils.util.isPadDevice

/**
 * 业务自定义错误显示组件。
 *
 * 默认配置：标题为「资源异常，无法正常显示」，按钮文案「重新加载」，点击重试播放。
 */
class BusinessVideoErrorView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {

  // Assigned in init once the layout has been inflated; setTitle writes through it.
  private val titleView: TextView

  private val reloadButton: CuButtonV5

  // This row is added as the last child of the frame and is never hidden by
  // setDefaultContentVisible; only applyWindowStyle toggles it.
  private val smallModeContainer =
      LinearLayout(context).apply {
        gravity = Gravity.CENTER
        orientation = LinearLayout.HORIZONTAL
        visibility = GONE
      }

  // Stays null until attach is called; the default reload then only hides the panel.
  private var controlWrapper: ControlWrapper? = null

  // Kept in a field so that both click listeners call whichever action setPrimaryButton stored
  // most recently.
  private var reloadAction: (() -> Unit)? = null

  // Starts as SMALL, so the first applyWindowStyle in init shows the compact row.
  private var windowMode: AssistWindowMode = AssistWindowMode.SMALL

  init {
    // With this as the root, the layout's children are added directly to this frame, and they are
    // the "default content" that setDefaultContentVisible toggles.
    val contentView =
        inflate(
            context,
            if (isPadDevice(context)) R.layout.view_business_video_error_pad
            else R.layout.view_business_video_error,
            this)
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    setBackgroundColor(Color.parseColor("#F3F6F9"))
    visibility = GONE

    titleView = contentView.findViewById(R.id.tv_title)
    reloadButton = contentView.findViewById(R.id.btn_reload)
    // Runs after inflation so the compact row sits after the layout children; both calls below
    // need the views assigned above.
    initSmallModeContent()

    applyDefaultVideoErrorConfig()
    applyWindowStyle()
  }

  override fun attach(controlWrapper: ControlWrapper) {
    this.controlWrapper = controlWrapper
  }

  override fun getView(): View = this

  override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) = Unit

  override fun onPlayStateChanged(playState: Int) {
    // For example, state -1 re-applies the current window style, raises the panel above its
    // siblings and shows it. States 0, 1 and 3 hide it, and every other state keeps the current
    // visibility.
    visibility =
        when (playState) {
          // 播放出错时显示错误视图
          -1 -> {
            applyWindowStyle()
            bringToFront()
            VISIBLE
          }
          0,
          1,
          3 -> GONE
          else -> visibility
        }
  }

  override fun onPlayerStateChanged(playerState: Int) = Unit

  override fun setProgress(duration: Int, position: Int) = Unit

  override fun onLockStateChanged(isLocked: Boolean) = Unit

  override fun isShowBackButton(isShow: Boolean) = Unit

  // Applies the new mode at once, even while the panel is hidden.
  fun setWindowMode(mode: AssistWindowMode) {
    windowMode = mode
    applyWindowStyle()
  }

  /** 自定义错误标题。 */
  fun setTitle(text: CharSequence) {
    titleView.text = text
  }

  /** 设置错误按钮文案和点击回调。 */
  fun setPrimaryButton(text: CharSequence, onClick: () -> Unit) {
    // Both the full-size button and the whole compact row trigger the same action, so a retry
    // works in either mode.
    reloadAction = onClick
    reloadButton.text = text.toString()
    reloadButton.setOnClickListener {
      reloadAction?.invoke()
    }
    smallModeContainer.setOnClickListener {
      reloadAction?.invoke()
    }
  }

  /** 默认业务异常：资源异常、按钮加载并点击后重试播放。 */
  fun applyDefaultVideoErrorConfig() {
    setTitle("资源异常，无法正常显示")
    setPrimaryButton("重新加载") {
      // Hides the panel before asking for a replay; the panel comes back only if a later state -1
      // arrives.
      visibility = GONE
      controlWrapper?.replay(false)
    }
  }

  fun initSmallModeContent() {
    val tvError =
        TextView(context).apply {
          text = "加载失败，请重试"
          setTextColor(Color.parseColor("#44474B"))
          setTextSize(
              TypedValue.COMPLEX_UNIT_PX,
              dimen(
                      if (isPadDevice(context)) R.dimen.pad_dp_15
                      else R.dimen.dp_12)
                  .toFloat())
          gravity = Gravity.CENTER_VERTICAL
          layoutParams =
              LinearLayout.LayoutParams(
                      ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                  .apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd =
                        dimen(
                            if (isPadDevice(context)) R.dimen.pad_dp_4
                            else R.dimen.dp_4)
                  }
        }
    val ivError =
        ImageView(context).apply {
          val size =
              dimen(
                  if (isPadDevice(context)) R.dimen.pad_dp_18
                  else R.dimen.dp_18)
          setImageResource(R.drawable.ic_video_error)
          layoutParams =
              LinearLayout.LayoutParams(size, size).apply {
                gravity = Gravity.CENTER_VERTICAL
              }
        }
    smallModeContainer.addView(tvError)
    smallModeContainer.addView(ivError)
    // Centred in the frame with wrap-content size.
    addView(
        smallModeContainer,
        LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
  }

  fun applySmallWindowStyle() {
    setDefaultContentVisible(false)
    smallModeContainer.visibility = VISIBLE
  }

  fun applyWindowStyle() {
    if (windowMode == AssistWindowMode.SMALL) {
      applySmallWindowStyle()
    } else {
      applyDefaultWindowStyle()
    }
  }

  fun applyDefaultWindowStyle() {
    setDefaultContentVisible(true)
    smallModeContainer.visibility = GONE
  }

  private fun setDefaultContentVisible(isVisible: Boolean) {
    // For example, with isVisible false every inflated child becomes GONE while the compact row is
    // skipped; applySmallWindowStyle then makes the row visible.
    for (index in 0 until childCount) {
      val child = getChildAt(index)
      if (child === smallModeContainer) {
        continue
      }
      child.visibility = if (isVisible) VISIBLE else GONE
    }
  }
}
