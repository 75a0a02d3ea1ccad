/*
 * Plays the step's first tip video in a help popup and reports open and close events with how long
 * it stayed open. The fragment's isVideoHelpShow flag is raised on show and cleared on dismiss,
 * before the popup type check, so it flips for any popup using this callback.
 */
package com.melberix.lunar.coursemodule.step

import android.os.SystemClock
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.BcmHelpVideoView
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class CSNemoFragmentHelpVideoCallback(fragment: CSNemoFragment?) : SimpleCallback() {
    private val fragment: CSNemoFragment?
    private var enterTime: Long = 0
    override fun onShow(popupView: BasePopupView) {
        fragment!!.isVideoHelpShow = true
        if (popupView !is BcmHelpVideoView?) {
            return
        }
        popupView.setCommonMap(fragment!!.reportParams)
        enterTime = SystemClock.elapsedRealtime()
        val lessonStep = fragment!!.currentStepData
        val materialsList = lessonStep?.nemoDetail?.tipsContent?.tipsMaterials
        // Only the first material is used as the video; an empty list leaves the URL empty and
        // leads to the error toast below.
        val videoUrl = if (materialsList.isNullOrEmpty()) "" else materialsList[0]?.url
        val currentMaterialId = materialsList?.getOrNull(0)?.materialId?.toString() ?: "" // 喵点点id
        // The open event is sent before the URL check, so it is reported even when nothing plays.
        CmHelper.sendNemoOpenTipsEvent(fragment!!.context, currentMaterialId, fragment!!.reportParams)
        if (videoUrl.isNullOrEmpty()) {
            toastError(R.string.msgLoadPictureFail)
        } else {
            popupView.updateIconPos(fragment!!.helpIconPosArr, CreativeStoreConstants.NOTCHMARGIN).startPlay(videoUrl)
        }
    }

    override fun onDismiss(popupView: BasePopupView) {
        super.onDismiss(popupView)
        fragment!!.isVideoHelpShow = false
        if (popupView !is BcmHelpVideoView?) {
            return
        }
        // Whole seconds via integer division; enterTime is only set once a video view was shown.
        val duration = (SystemClock.elapsedRealtime() - enterTime) / 1000
        val lessonStep = fragment!!.currentStepData
        val materialsList = lessonStep?.nemoDetail?.tipsContent?.tipsMaterials
        MLog.d("LunarBcmFragment", "helpVideo duration = $duration")
        val currentMaterialId = materialsList?.getOrNull(0)?.materialId?.toString() ?: "" // 喵点点id
        CmHelper.sendNemoCloseTipsEvent(popupView.context, currentMaterialId, duration, fragment!!.reportParams)
    }

    init {
        this.fragment = fragment
    }
}
