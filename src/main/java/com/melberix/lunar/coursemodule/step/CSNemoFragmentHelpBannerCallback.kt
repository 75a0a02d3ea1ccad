/*
 * Keeps, per lesson step, the help banner page the learner last viewed, and reports banner open
 * and close events. onShow reads the page from the fragment's stepMap and stamps enterTime;
 * onDismiss writes the page back and turns enterTime into a stay duration.
 */
package com.melberix.lunar.coursemodule.step

import android.os.SystemClock
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.BcmHelpBannerView
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class CSNemoFragmentHelpBannerCallback(fragment: CSNemoFragment?) : SimpleCallback() {
    private val fragment: CSNemoFragment?
    private var enterTime: Long = 0
    override fun onShow(popupView: BasePopupView) {
        // Any other popup type is ignored; after this check popupView is smart-cast to the banner
        // view.
        if (popupView !is BcmHelpBannerView?) {
            return
        }
        // 恢复当前步骤上次停留的位置
        val currentStepId = fragment!!.currentStepData?.id
        // A step seen for the first time starts on page 0 and gets a stepMap entry, so later shows
        // find a saved position; with no step id nothing is saved.
        if (!currentStepId.isNullOrEmpty()) {
            if (!fragment!!.stepMap.containsKey(currentStepId)) {
                popupView.updateCurrentItem(0)
                fragment.stepMap[currentStepId] = 0
            } else {
                popupView.updateCurrentItem(fragment.stepMap[currentStepId]!!)
            }
        } else {
            popupView.updateCurrentItem(0)
        }
        // Elapsed realtime keeps counting regardless of wall-clock changes, so the duration in
        // onDismiss is not skewed by them.
        enterTime = SystemClock.elapsedRealtime()
        popupView.setCommonMap(fragment!!.reportParams)
        val materialsList = fragment.currentStepData?.nemoDetail?.tipsContent?.tipsMaterials
        // Null URLs become empty strings, so the URL list keeps the same size as the materials
        // list given to setResList2.
        val urlArrayList = if (materialsList.isNullOrEmpty()) ArrayList() else materialsList.map { it.url?:"" }
        if (urlArrayList.isEmpty()) {
            toastError(R.string.msgLoadPictureFail)
        } else {
            popupView.updateIconPos(fragment.helpIconPosArr, CreativeStoreConstants.NOTCHMARGIN)
                .updateBannerImage(urlArrayList)
                .setResList2(materialsList)
        }

        // A restored page index beyond the material list makes get throw; the catch then reports
        // the first material, e.g. index 3 with two materials reports material 0.
        try {
            val currrent = popupView.currentItemIndex
            val currentMaterialId = materialsList?.get(currrent)?.materialId?.toString() ?: "" // 喵点点id
            CmHelper.sendNemoOpenTipsEvent(fragment.context, currentMaterialId, fragment.reportParams)
        } catch (e: Throwable) {
            val currentMaterialId = materialsList?.getOrNull(0)?.materialId?.toString() ?: "" // 喵点点id
            CmHelper.sendNemoOpenTipsEvent(fragment.context, currentMaterialId, fragment.reportParams)
        }
    }

    override fun onDismiss(popupView: BasePopupView) {
        super.onDismiss(popupView)
        if (popupView !is BcmHelpBannerView?) {
            return
        }
        // 记录当前步骤的停留位置
        val currentStepId = fragment!!.currentStepData?.id
        if (!currentStepId.isNullOrEmpty()) {
            // onShow reads this value back as the page to restore for this step.
            fragment.stepMap[currentStepId] = popupView.currentItemCount
        }
        // Integer division floors to whole seconds: 2,900 ms open reports 2.
        val duration = (SystemClock.elapsedRealtime() - enterTime) / 1000
        val materialsList = fragment.currentStepData?.nemoDetail?.tipsContent?.tipsMaterials
        MLog.d("LunarBcmFragment", "helpBanner duration = $duration")
        val currrent = popupView.currentItemIndex
        // getOrNull yields an empty material id instead of throwing when the index is out of
        // range.
        val currentMaterialId = materialsList?.getOrNull(currrent)?.materialId?.toString() ?: "" // 喵点点id
        CmHelper.sendNemoCloseTipsEvent(popupView.context, currentMaterialId, duration, fragment.reportParams)
    }

    init {
        this.fragment = fragment
    }
}
