/*
 * A popup attached horizontally to an anchor that uses the kids layout when isKidsType is set, and
 * otherwise the standard one. It starts the guide audio on the shared player when created and
 * passes dismiss as the callback. Dismissing stops that audio.
 */
package com.melberix.lunar.coursemodule.view

import android.content.Context

import cn.melberix.cv.popup.core.HorizontalAttachPopupView

import com.melberix.lunar.R
import com.melberix.lunar.assist.utils.SingleAudioPlayer

class CatGuidePopupView(context: Context, private val isKidsType: Boolean) : HorizontalAttachPopupView(context) {

    override fun getImplLayoutId(): Int {
        return if (isKidsType) R.layout.guide_cat_start_kids else R.layout.guide_cat_start
    }

    override fun onCreate() {
        super.onCreate()
        SingleAudioPlayer.player.startPlay(R.raw.guide_cat_start, { dismiss() })
    }

    /**
     * The audio is stopped before the popup closes, so closing it early also silences the guide.
     */
    override fun dismiss() {
        SingleAudioPlayer.player.stop()
        super.dismiss()
    }
}
