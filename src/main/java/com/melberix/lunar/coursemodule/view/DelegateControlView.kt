/*
 * A FrameLayout control component that course views can build on. It keeps the course link and
 * step given to onInit, plus the ControlWrapper given by attach. Its open playback methods forward
 * to that wrapper. Every player callback is empty here, so subclasses override only what they
 * need.
 */
package com.melberix.lunar.coursemodule.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent

import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.ICourseStep

@SuppressLint("ViewConstructor")
open class DelegateControlView(context: Context) : FrameLayout(context), IControlComponent {

    var courseLink: ICourseLink? = null

    var curStep: ICourseStep? = null

    var controlWrapper: ControlWrapper? = null

    init {
        // Starts hidden, and no code here makes it visible.
        visibility = GONE
    }

    fun onInit(courseLink: ICourseLink?, curStep: ICourseStep?) {
        this.courseLink = courseLink
        this.curStep = curStep
    }

    /**
     * All forwarding methods do nothing until this stores a wrapper.
     */
    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

    override fun onPlayStateChanged(playState: Int) {

    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun setProgress(duration: Int, position: Int) {

    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun isShowBackButton(show: Boolean) {

    }

    open fun togglePlay() {
        controlWrapper?.togglePlay()
    }

    open fun pauseVideo() {
        controlWrapper?.pause()
    }

    open fun resumeVideo() {
        controlWrapper?.start()
    }

    open fun seekTo(time: Long) {
        controlWrapper?.seekTo(time)
    }

    /**
     * Returns null when no wrapper is attached, so callers cannot treat null as position zero.
     */
    open fun getCurrentPosition(): Long? {
        return controlWrapper?.currentPosition
    }

    open fun getDuration(): Long? {
        return controlWrapper?.duration
    }

    /**
     * Calls toggleShowState on the wrapper, which decides the resulting visibility.
     */
    fun startFadeOut() {
        controlWrapper?.toggleShowState()
    }

}
