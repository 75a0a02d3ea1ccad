/*
 * Builds and shows a centered popup for claiming a course egg, choosing a pad or phone layout and
 * hiding the title that the common popup base provides. The companion's showPopup wraps
 * construction in CvPopup with caller-supplied options. getDefaultPopupOptions supplies a preset
 * where a back press closes the popup but an outside tap does not. The egg's voice clip starts
 * before the popup appears and is stopped as it begins to dismiss.
 */
package com.melberix.lunar.sourceegg.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.sample.CustomPopup

import com.melberix.live.R
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.melberix.utils.util.isPadDevice

@SuppressLint("ViewConstructor")
class ClaimSourceEggPopup(
    private val context: Context,
    private val eggData: CourseEggData,
    popupViewParams: PopupViewParams
) : CvCommonCenterPopupViewV2(context, popupViewParams) {

    /**
     * Resolved on first use, which is in beforeShow, so the player is not read until the popup is
     * about to appear.
     */
    private val audioPlayer by lazy {
        SingleAudioPlayer.player
    }

    override fun getImplLayoutId(): Int {
        return if (isPadDevice(context)) R.layout.popup_claim_source_egg_pad else R.layout.popup_claim_source_egg
    }

    override fun onCreate() {
        super.onCreate()
        initUIStyle_2()
    }

    private fun initUIStyle_2() {
        //第二套UI样式隐藏标题
        tvTitle?.visibility = View.GONE
    }

    override fun beforeShow() {
        super.beforeShow()
        // Nothing plays when voiceUrl is null, and the clip starts before the popup is visible.
        eggData.voiceUrl?.let { url -> audioPlayer?.startPlay(url) }
    }

    override fun beforeDismiss() {
        super.beforeDismiss()
        // Stopping here keeps the clip from playing on after the popup has gone.
        audioPlayer?.stop()
    }

    companion object {

        fun getDefaultPopupOptions(): PopupOptions {
            return PopupOptions()
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .isViewMode(false)
                .hasStatusBar(true)
                .hasNavigationBar(false)
                .popupAnimation(PopupAnimation.NoAnimation)
        }

        fun showPopup(
            context: Context?,
            eggData: CourseEggData,
            options: PopupOptions,
            viewParams: PopupViewParams
        ): CustomPopup? {
            // Returns null without building a popup when context is null; otherwise it returns
            // whatever show() gives back.
            return context?.let {
                CvPopup.with(it).config(options).asCustom(
                    ClaimSourceEggPopup(it, eggData, viewParams)
                ).show()
            }
        }

    }
}
