/*
 * Shows a CommonLoadingView overlay only while the player reports play state 1, 2 or 6, and brings
 * the overlay to the front at those times so it sits above sibling components. Every other player
 * callback is ignored, and attach keeps no controller. setWindowMode picks the capsule style for
 * SMALL and the card style for MEDIUM and LARGE; the view starts hidden in the SMALL style.
 */
package com.melberix.lunar.view.video.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent

import com.melberix.lunar.assist.view.AssistWindowMode
import com.melberix.lunar.view.CommonLoadingView

/**
 * 录播播放器缓冲加载组件。
 *
 * 在缓冲中展示统一风格的请求加载复用组件。
 */
class VideoPlaybackLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {
    /**
     * The loading text is set once here and kept when setWindowMode swaps styles later.
     */
    private val loadingView = CommonLoadingView(context).apply {
        setLoadingText("加载中...")
    }

    /**
     * 初始化加载层容器，并默认以小窗样式展示。
     */
    init {
        visibility = View.GONE
        // Turning off clipping lets the loading style draw outside this view's bounds.
        clipChildren = false
        clipToPadding = false
        addView(
            loadingView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // The SMALL style is only the starting look; the host must call setWindowMode again when
        // the window mode changes.
        setWindowMode(AssistWindowMode.SMALL)
    }

    /**
     * 绑定控制栏播放器总控制器。
     *
     * 当前组件不依赖播放器控制器，保留空实现即可。
     *
     * @param controlWrapper 播放器总控制器
     */
    override fun attach(controlWrapper: ControlWrapper) {
    }

    /**
     * 仅在缓冲与起播等待阶段展示加载视图。
     *
     * @param playState 当前播放器状态
     */
    override fun onPlayStateChanged(playState: Int) {
        // Visibility is rebuilt on every state change, so any state outside these three hides the
        // overlay again.
        visibility = if (
            playState == 1 ||
            playState == 2 ||
            playState == 6
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (visibility == View.VISIBLE) {
            // Raising the overlay whenever it appears keeps it above components added after it.
            bringToFront()
        }
    }

    /**
     * 加载遮罩层不处理普通组件可见性回调。
     *
     * @param isVisible 当前控制层是否可见
     * @param animation 可见性切换动画
     */
    override fun onVisibilityChanged(isVisible: Boolean, animation: Animation?) {
    }

    /**
     * 进度变化不影响加载遮罩层。
     *
     * @param duration 媒体总时长
     * @param position 当前播放位置
     */
    override fun setProgress(duration: Int, position: Int) {
    }

    /**
     * 锁屏状态下不额外调整遮罩样式。
     *
     * @param isLocked 是否处于锁定状态
     */
    override fun onLockStateChanged(isLocked: Boolean) {
    }

    /**
     * 根据目标窗口规模切换加载动画与文案布局。
     *
     * @param mode 目标窗口规模
     */
    fun setWindowMode(mode: AssistWindowMode) {
        // The when covers each enum value explicitly with no else, so adding a new window mode
        // makes this stop compiling until a style is chosen for it.
        when (mode) {
            AssistWindowMode.SMALL -> {
                loadingView.applyPresetStyle(CommonLoadingView.PresetStyle.HORIZONTAL_CAPSULE)
            }

            AssistWindowMode.MEDIUM,
            AssistWindowMode.LARGE -> {
                loadingView.applyPresetStyle(CommonLoadingView.PresetStyle.VERTICAL_CARD)
            }
        }
    }

    /**
     * 返回组件自身视图。
     *
     * @return 当前组件视图
     */
    override fun getView(): View = this

    /**
     * 该组件不展示返回按钮。
     *
     * @param isShowing 返回按钮是否应展示
     */
    override fun isShowBackButton(isShowing: Boolean) {
    }

    /**
     * 组件不需要直接响应播放器状态枚举。
     *
     * @param playerState 底层播放器状态
     */
    override fun onPlayerStateChanged(playerState: Int) {
    }
}
