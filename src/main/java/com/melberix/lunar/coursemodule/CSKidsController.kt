/*
 * Drives the help and submit interactions of a kids-mode step screen for a CSKidsFragment.
 * Clicking the help view writes its screen position into a shared array, then shows a video popup
 * or an image-banner popup, chosen by the current step's tips type. Each popup's callback reads
 * the step's tips materials, places itself using that array and reports an open event. The banner
 * keeps a value per step id in a map and restores it on the next show. The submit and cover
 * prompts build their text and optional audio, then go through showCommonDialog, which shows
 * either the audio popup or the plain popup.
 */
package com.melberix.lunar.coursemodule

import android.os.SystemClock
import android.view.View
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.step.CSKidsFragment
import com.melberix.lunar.dialog.pop.commonpopup.CvAudioCenterPopupView
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.BcmHelpBannerView
import com.melberix.lunar.view.BcmHelpVideoView
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

/**
 * 幼儿模式业务代码控制器
 */
class CSKidsController(val fragment: CSKidsFragment) {
    /**
     * Set true in the video popup's onShow and false in its onDismiss, before the view cast in
     * both.
     */
    private var isVideoHelpShow = false
    /**
     * Screen x,y of the help view, written by getLocationOnScreen in the click listener and read
     * by updateIconPos in both popups' onShow, so a popup opened any other way sees whatever
     * position was stored last.
     */
    private val helpIconPosArr = IntArray(2)

    /**
     * Built on first access, after construction has finished, so stepMap, declared further down,
     * is already initialized when this callback uses it. Back press and outside touch do not
     * dismiss it.
     */
    val helpBannerPopup by lazy {
        XPopup.Builder(fragment.requireContext())
            .hasStatusBar(false).hasNavigationBar(false)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .setPopupCallback(object : SimpleCallback() {
                // Time of the last onShow, taken from elapsedRealtime so wall-clock changes do not
                // affect it.
                private var mEnterTime: Long = 0
                override fun onShow(popupView: BasePopupView) {
                    val bv = popupView as? BcmHelpBannerView ?: return
                    val stepId = fragment.currentStepData?.id
                    // With no step id the banner starts at item 0. An unseen id also starts at 0
                    // and is stored with 0, and a known id restores its stored value.
                    if (stepId.isNullOrEmpty()) {
                        bv.updateCurrentItem(0)
                    } else {
                        if (stepMap.containsKey(stepId)) {
                            bv.updateCurrentItem(stepMap[stepId]!!)
                        } else {
                            bv.updateCurrentItem(0)
                            stepMap[stepId] = 0
                        }
                    }
                    mEnterTime = SystemClock.elapsedRealtime()
                    bv.setCommonMap(fragment.reportParams)
                    val uriList = fragment.currentStepData?.pythonDetail?.tipsContent?.tipsMaterials
                    // Null urls become empty strings, so materials [url, null] still give a
                    // two-entry list. Only a missing or empty material list leads to the error
                    // toast.
                    val list = uriList?.map { it.url ?: "" } ?: ArrayList()
                    if (list.isEmpty()) {
                        toastError(R.string.load_banner_image_fail)
                    } else {
                        bv.updateIconPos(helpIconPosArr, CreativeStoreConstants.NOTCHMARGIN)
                            .updateBannerImage(list)
                            .setResList2(uriList)
                    }
                    runCatching { }
                    // The reported material is the one at the banner's current index. An index
                    // past the end, or no list at all, reports an empty id and name.
                    val resId = uriList?.getOrNull(bv.getCurrentItemIndex())?.materialId?.toString() ?: ""
                    val resName = uriList?.getOrNull(bv.getCurrentItemIndex())?.materialName ?: ""
                    CmHelper.sendKidsOpenTipsEvent(fragment.context, resId, resName, fragment.reportParams)
                }

                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    val bv = popupView as? BcmHelpBannerView ?: return
                    val stepId = fragment.currentStepData?.id
                    if (!stepId.isNullOrEmpty()) {
                        // Stores the banner's value for this step, so the next onShow for the same
                        // step id passes it to updateCurrentItem.
                        stepMap[stepId] = bv.getCurrentItemCount()
                    }
                    val duration = (SystemClock.elapsedRealtime() - mEnterTime).div(1000)
                    val tipsMaterials = fragment.currentStepData?.pythonDetail?.tipsContent?.tipsMaterials
                }
            })
            .asCustom(BcmHelpBannerView(fragment.requireContext(), 1))
    }

    /**
     * Kept as its own property, and helpVideoPopup wraps this same instance.
     */
    val helpVideoView by lazy {
        BcmHelpVideoView(fragment.requireContext())
    }
    val helpVideoPopup by lazy {
        XPopup.Builder(fragment.requireContext())
            .hasStatusBar(false).hasNavigationBar(false)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .setPopupCallback(object : SimpleCallback() {
                private var mEnterTime: Long = 0
                override fun onShow(popupView: BasePopupView) {
                    isVideoHelpShow = true
                    val bv = popupView as? BcmHelpVideoView ?: return
                    bv.setCommonMap(fragment.reportParams)
                    mEnterTime = SystemClock.elapsedRealtime()
                    val uriList = fragment.currentStepData?.pythonDetail?.tipsContent?.tipsMaterials
                    // Only the first material is played. A missing list, an empty list or a null
                    // url gives an empty string, which shows the error toast instead of starting
                    // playback.
                    val uri = uriList?.getOrNull(0)?.url ?: ""
                    if (uri.isNullOrEmpty()) {
                        toastError(R.string.load_banner_image_fail)
                    } else {
                        bv.updateIconPos(helpIconPosArr, CreativeStoreConstants.NOTCHMARGIN)
                            .startPlay(uri)
                    }
                    // The open event is sent even when playback did not start, with an empty id
                    // and name if there is no first material.
                    val resId = uriList?.firstOrNull()?.materialId?.toString() ?: ""
                    val resName = uriList?.firstOrNull()?.materialName ?: ""
                    CmHelper.sendKidsOpenTipsEvent(fragment.context, resId, resName, fragment.reportParams)
                }

                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    isVideoHelpShow = false
                    popupView as? BcmHelpVideoView ?: return
                    val duration = (SystemClock.elapsedRealtime() - mEnterTime).div(1000)
                    val tipsMaterials = fragment.currentStepData?.pythonDetail?.tipsContent?.tipsMaterials
                }
            })
            .asCustom(helpVideoView)
    }

    /**
     * 点击事件
     */
    fun bindHelpAndDoneViews(helpView: View?, doneView: View?, doneCallback: () -> Unit) {
        helpView?.apply {
            visibility = View.VISIBLE
            isEnabled = true
            setOnClickListener {
                // The position is taken on every click, before show, so onShow places the popup
                // against where the icon is now.
                it.getLocationOnScreen(helpIconPosArr)
                if (isVideoHelp()) {
                    helpVideoPopup.show()
                } else {
                    helpBannerPopup.show()
                }
            }
        }
        doneView?.apply {
            visibility = View.VISIBLE
            isEnabled = true
            // Wired through the click helper with 2500L, unlike the help view, which uses a plain
            // listener.
            click(2500L) {
                doneCallback.invoke()
            }
        }
    }

    /**
     * Only tips type 2 selects the video popup. Any other type, or missing step or tips data,
     * selects the banner.
     */
    fun isVideoHelp(): Boolean {
        val tipsData = fragment.currentStepData?.pythonDetail?.tipsContent
        return tipsData?.type == 2
    }

    /**
     * 展示弹窗
     */
    fun showSubmit() {
        // Nothing is shown once the fragment has no context.
        if (fragment.context == null) return
        val engineerCourse = fragment.isSupportEngineerCourse()
        // Younger-age users get an audio config with the submit prompt sound, which sends
        // showCommonDialog down the audio popup path.
        val audioConfig: CvAudioCenterPopupView.AudioConfig? =
            if (SettingConfigHelper.isYoungerAgeUser())
                CvAudioCenterPopupView.AudioConfig.create().setRawResource(R.raw.cs_tip_submit_pop_up)
            else null
        // Engineer courses join two string resources and other courses use fixed text. Cancel and
        // confirm pass the clicked view to the fragment's submit callbacks.
        showCommonDialog(
            title = null,
            contentStr = if (engineerCourse) string(R.string.tip_evaluation_course) + string(R.string.ask_submit_work) else "作品完成啦，尽快提交哦～",
            leftBtnStr = "以后再说",
            leftClickListener = {
                fragment.submitPopupCancelCallback.invoke(it)
            },
            rightBtnStr = "提交作品",
            rightClickListener = {
                fragment.submitPopupConfirmCallback.invoke(it)
            },
            audioConfig = audioConfig,
        )
    }

    fun showCover() {
        if (fragment.context == null) return
        val engineerCourse = fragment.isSupportEngineerCourse()
        // Same selection as showSubmit, but with the cover prompt sound and the cover callbacks.
        // The fixed text asks the user to confirm that the new work replaces the previous one.
        val audioConfig: CvAudioCenterPopupView.AudioConfig? =
            if (SettingConfigHelper.isYoungerAgeUser())
                CvAudioCenterPopupView.AudioConfig.create().setRawResource(R.raw.cs_tip_submit_pop_cover)
            else null
        showCommonDialog(
            title = null,
            contentStr = if (engineerCourse) string(R.string.ask_change_source) else "确认提交吗？新作品会替换掉上一份作品哦～",
            leftBtnStr = "以后再说",
            leftClickListener = {
                fragment.coverPopupCancelCallback.invoke(it)
            },
            rightBtnStr = "确认提交",
            rightClickListener = {
                fragment.coverPopupConfirmCallback.invoke(it)
            },
            audioConfig = audioConfig
        )
    }

    fun showCommonDialog(
        title: String? = null,
        contentStr: String,
        leftBtnStr: String,
        leftClickListener: ((View) -> Unit)? = null,
        rightBtnStr: String,
        rightClickListener: ((View) -> Unit)? = null,
        audioConfig: CvAudioCenterPopupView.AudioConfig? = null
    ) {
        // A non-null audio config goes to showCommonAudioDialog and returns, so each call shows
        // only one popup.
        if (audioConfig != null) {
            showCommonAudioDialog(
                title,
                contentStr,
                leftBtnStr,
                leftClickListener,
                rightBtnStr,
                rightClickListener,
                audioConfig
            )
            return
        }
        // Both popup kinds turn off back-press and outside-touch dismissal, so the user has to tap
        // a button. A null listener means that button invokes nothing from here.
        CvCommonCenterPopupViewV2.showPopup(
            fragment.context, CvCommonCenterPopupViewV2.defaultPopupOptions
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false),
            PopupViewParams(
                title = title,
                content = contentStr,
                secondaryText = leftBtnStr,
                secondaryCallback = { leftClickListener?.invoke(it) },
                primaryText = rightBtnStr,
                primaryCallback = { rightClickListener?.invoke(it) }
            )
        )
    }

    fun showCommonAudioDialog(
        title: String?,
        contentStr: String,
        leftBtnStr: String,
        leftClickListener: ((View) -> Unit)?,
        rightBtnStr: String,
        rightClickListener: ((View) -> Unit)?,
        audioConfig: CvAudioCenterPopupView.AudioConfig
    ) {
        // Takes the same options and parameters as the plain popup, plus the audio config.
        CvAudioCenterPopupView.showAudioPopup(
            fragment.context, CvCommonCenterPopupViewV2.defaultPopupOptions
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false),
            PopupViewParams(
                title = title,
                content = contentStr,
                secondaryText = leftBtnStr,
                secondaryCallback = { leftClickListener?.invoke(it) },
                primaryText = rightBtnStr,
                primaryCallback = { rightClickListener?.invoke(it) }
            ),
            audioConfig
        )
    }

    // 记录每个步骤帮助轮播图上次停留的位置
    private val stepMap = mutableMapOf<String, Int>()
}
