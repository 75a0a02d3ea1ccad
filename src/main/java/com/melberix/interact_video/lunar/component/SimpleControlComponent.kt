/*
 * Gives every IGestureComponent callback an empty body and makes getView return null, so a
 * subclass overrides only the play, lock, slide, brightness or volume events it needs.
 */
package com.melberix.interact_video.lunar.component

import android.view.View
import android.view.animation.Animation
import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IGestureComponent

abstract class SimpleControlComponent : IGestureComponent {
    /**
     * attach keeps no reference to the wrapper, so a subclass that needs ControlWrapper must
     * override this and store it itself.
     */
    override fun attach(controlWrapper: ControlWrapper) {}
    override fun getView(): View? {
        return null
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {}

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    override fun onStartSlide() {}

    override fun onStopSlide() {}

    override fun onPositionChange(slidePosition: Long, currentPosition: Long, duration: Long) {}

    override fun onBrightnessChange(percent: Int) {}

    override fun onVolumeChange(percent: Int) {}

    override fun isShowBackButton(boolean: Boolean) {}
}
