/*
 * Shows a horizontally attached tooltip that plays a guidance clip when created and closes itself
 * when the clip finishes.
 */
package com.melberix.lunar.coursemodule.view

import android.content.Context

import cn.melberix.cv.popup.core.HorizontalAttachPopupView

import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.coursemodule.R
import com.melberix.utils.util.isPadDevice

/**
 * 描述： 新课学猫提示
 */
class NewCatGuidePopupView(context: Context) : HorizontalAttachPopupView(context) {
    override fun getImplLayoutId(): Int {
        // Tablets get their own layout, and every other device gets the phone layout.
        return if (isPadDevice(context)) R.layout.course_module_tooltip_new_phonics_cat_tablet else R.layout.course_module_tooltip_new_phonics_cat
    }

    override fun onCreate() {
        super.onCreate()
        // 提示音播放结束后关闭弹窗
        SingleAudioPlayer.player.startPlay(R.raw.course_module_learn_cat, { dismiss() })
    }

    override fun dismiss() {
        // Stopping the shared player first means that dismissing before the clip ends also
        // silences it.
        SingleAudioPlayer.player.stop()
        super.dismiss()
    }
}
