/*
 * A player control component that stays hidden until the attached player reports state 5
 * (STATE_PLAYBACK_COMPLETED). It then shows itself above the other components and asks the
 * subclass to fill in its content. Replay goes through the ControlWrapper passed to attach. The
 * homework and comment buttons call listeners the host sets, and nothing happens while a listener
 * is null.
 */
package com.melberix.lunar.fragment.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import com.melberix.lunar.R

/**
 * 录播课视频播完时的结束页：重看、去做作业、看评价（第一环节不显示去做作业）。
 * 结束页出现时由子类填写展示内容（背景图或图标组）。
 */
abstract class NormalCompleteView(context: Context) : FrameLayout(context), IControlComponent {

    /**
     * Null until attach is called, so a replay tap before then does nothing.
     */
    private var controlWrapper: ControlWrapper? = null
    private var goToHomeWorkListener: (() -> Unit)? = null
    private var showCommentListener: (() -> Unit)? = null
    private var isFirstLink = false
    private val goHomework: View
    private val showComment: View

    init {
        LayoutInflater.from(context).inflate(R.layout.normal_complete_view, this, true)
        // Hidden from the start, so only onPlayStateChanged can make the page appear.
        visibility = GONE
        findViewById<View>(R.id.tv_complete_replay).setOnClickListener { controlWrapper?.replay(true) }
        goHomework = findViewById(R.id.tv_complete_homework)
        goHomework.setOnClickListener { goToHomeWorkListener?.invoke() }
        showComment = findViewById(R.id.tv_complete_comment)
        showComment.setOnClickListener { showCommentListener?.invoke() }
    }

    /** 结束页出现时调用，view 为结束页本身 */
    abstract fun displayCompleteInfo(view: View)

    fun setIGoToHomeWorkListener(listener: (() -> Unit)?) {
        goToHomeWorkListener = listener
    }

    fun setmIShowCommentListener(listener: (() -> Unit)?) {
        showCommentListener = listener
    }

    fun setIsFirstLink(isFirstLink: Boolean) {
        this.isFirstLink = isFirstLink
        // Visibility is set at once, so this works whether it is called before or after playback
        // completes.
        goHomework.visibility = if (isFirstLink) GONE else VISIBLE
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        // Any state other than completed hides the page, so it is visible only while the player
        // stays in that state.
        if (playState == STATE_PLAYBACK_COMPLETED) {
            visibility = VISIBLE
            // Moves this view to the top of its parent's child order, so it draws over sibling
            // control components.
            bringToFront()
            // Called every time the page appears, so the subclass can refresh its content for the
            // current video.
            displayCompleteInfo(this)
        } else {
            visibility = GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    companion object {
        const val STATE_PLAYBACK_COMPLETED = 5
    }
}
