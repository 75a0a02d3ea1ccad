/*
 * Provides a full-size background image layer for the media player's control components. Every
 * player callback is empty, so the view changes only when load is called with an image url.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent

import cn.melberix.mediaplayer.R
import com.melberix.lunar.databinding.LayoutBgViewBinding
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.loadTopCrop

class BgView(context: Context) : ConstraintLayout(context), IControlComponent {
    /**
     * Inflated with attach set to true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private var binding: LayoutBgViewBinding =
        LayoutBgViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun attach(controlWrapper: ControlWrapper) {}
    override fun getView(): View = this
    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}
    override fun onPlayStateChanged(playState: Int) {}
    override fun onPlayerStateChanged(state: Int) {}
    override fun setProgress(duration: Int, position: Int) {}
    override fun onLockStateChanged(isLocked: Boolean) {}
    override fun isShowBackButton(isShow: Boolean) {}

    /**
     * Passes the url to loadTopCrop together with a drawable chosen by ScreenUtils.isPad, which is
     * the pad variant on tablets.
     */
    fun load(url: String) {
        binding.ivBg?.loadTopCrop(
            url,
            if (ScreenUtils.isPad(context)) R.mipmap.pic_background_pad
            else R.mipmap.pic_background
        )
    }
}
