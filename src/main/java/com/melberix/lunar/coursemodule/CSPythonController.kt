/*
 * Shows the Python course step's dialogs and help popups on behalf of the fragment it is built
 * with, reading that fragment's context, current step data, report parameters and popup callbacks.
 * The three fixed confirmation dialogs choose their title and body text from
 * isSupportEngineerCourse() and cannot be closed by back press or an outside touch. Two lazily
 * created full-screen help popups, one playing a video and one paging through images, read the
 * current step's tips materials when shown and send open and close tips events through CmHelper.
 * The fragment should forward onResume, onPause and onDestroy here so the video view follows the
 * lifecycle and both popups are destroyed.
 */
package com.melberix.lunar.coursemodule

import android.os.SystemClock
import android.view.View
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.lunar.coursemodule.step.CSPythonFragment
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.BcmHelpBannerView
import com.melberix.lunar.view.BcmHelpVideoView
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class CSPythonController(csPythonFragment: CSPythonFragment) {
    private val csPythonFragment = csPythonFragment

    /**
     * python控制类，管理python特有的弹窗
     */

    private val helpIconPosArr = IntArray(2)

    /**
     * Keyed by step id; holds the banner position recorded when the banner popup closes, so
     * reopening it on the same step restores that position. Steps with a null or empty id are
     * never stored.
     */
    private val stepMap = LinkedHashMap<String, Int>()

    /**
     * 显示提交确认弹窗
     */
    fun showSubmit() {
        // Each dialog method returns without showing anything when the fragment has no context.
        csPythonFragment.context?.let { context ->
            val isSupportEngineerCourse = csPythonFragment.isSupportEngineerCourse()
            // The secondary button runs submitPopupCancelCallback and the primary "submit always"
            // button runs submitPopupConfirmCallback, each receiving the clicked view.
            CvCommonCenterPopupViewV2.showPopup(
                context,
                CvCommonCenterPopupViewV2.defaultPopupOptions.dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false),
                PopupViewParams(
                    title = if (isSupportEngineerCourse) R.string.commit_target_error_title.string() else R.string.commit_error_title.string(),
                    content = if (isSupportEngineerCourse) R.string.commit_target_error_content.string() else R.string.commit_error_content.string(),
                    secondaryText = R.string.cancel_submit.string(),
                    secondaryCallback = {
                        csPythonFragment.submitPopupCancelCallback.invoke(it)
                    },
                    primaryText = R.string.submit_always.string(),
                    primaryCallback = {
                        csPythonFragment.submitPopupConfirmCallback.invoke(it)
                    }
                )
            )
        }
    }

    /**
     * Same layout as showSubmit but with no title; the secondary button goes to
     * coverPopupCancelCallback and the primary button to coverPopupConfirmCallback.
     */
    fun showCover() {
        csPythonFragment.context?.let { context ->
            val isSupportEngineerCourse = csPythonFragment.isSupportEngineerCourse()
            CvCommonCenterPopupViewV2.showPopup(
                context,
                CvCommonCenterPopupViewV2.defaultPopupOptions.dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false),
                PopupViewParams(
                    content = if (isSupportEngineerCourse) R.string.cover_step_content1.string() else R.string.cover_step_content2.string(),
                    secondaryText = R.string.cover_final.string(),
                    secondaryCallback = {
                        csPythonFragment.coverPopupCancelCallback.invoke(it)
                    },
                    primaryText = R.string.cover_later.string(),
                    primaryCallback = {
                        csPythonFragment.coverPopupConfirmCallback.invoke(it)
                    }
                )
            )
        }
    }

    /**
     * Reports the user's choice through redoCall: true from the primary "sure" button and false
     * from the secondary button. With a null redoCall neither button calls anything.
     */
    fun checkSureRedo(redoCall: ((Boolean) -> Unit)?) {
        csPythonFragment.context?.let { context ->
            val isSupportEngineerCourse = csPythonFragment.isSupportEngineerCourse()
            CvCommonCenterPopupViewV2.showPopup(
                context,
                CvCommonCenterPopupViewV2.defaultPopupOptions.dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false),
                PopupViewParams(
                    content = if (isSupportEngineerCourse) R.string.redo_doing_target_content.string() else R.string.redo_doing_content.string(),
                    secondaryText = R.string.cover_final.string(),
                    secondaryCallback = {
                        redoCall?.invoke(false)
                    },
                    primaryText = R.string.sure.string(),
                    primaryCallback = {
                        redoCall?.invoke(true)
                    }
                )
            )
        }
    }

    /**
     *  python common popup
     *
     *  @param title 标题
     *  @param contentStr  内容
     *  @param leftBtnStr 左侧按钮文字
     *  @param leftClickListener 左侧按钮点击事件
     *  @param rightBtnStr 右侧按钮文字
     *  @param rightClickListener 右侧按钮点击事件
     *
     */
    fun showCommonDialog(
        title: String? = null,
        contentStr: String,
        leftBtnStr: String,
        leftClickListener: ((View) -> Unit)? = null,
        rightBtnStr: String,
        rightClickListener: ((View) -> Unit)? = null,
    ) {
        // Unlike the fixed dialogs, this keeps the default back-press and outside-touch handling
        // and asks for the popup to be destroyed on dismiss. The left button maps to the secondary
        // slot and the right button to the primary slot.
        csPythonFragment.context?.let { context ->
            CvCommonCenterPopupViewV2.showPopup(
                context,
                CvCommonCenterPopupViewV2.defaultPopupOptions.isDestroyOnDismiss(true),
                PopupViewParams(
                    title = title,
                    content = contentStr,
                    secondaryText = leftBtnStr,
                    secondaryCallback = {
                        leftClickListener?.invoke(it)
                    },
                    primaryText = rightBtnStr,
                    primaryCallback = {
                        rightClickListener?.invoke(it)
                    }
                )
            )
        }
    }

    // 是否显示视频help的弹窗，只有在true的情况下才会调用onResume
    private var isVideoHelpShow = false

    /**
     * The same instance is given to helpVideoPopup through asCustom, so onResume and onPause here
     * reach the view that is on screen. Any first access, including one from onPause or onDestroy,
     * creates it with requireContext().
     */
    val helpVideoView: BcmHelpVideoView by lazy {
        BcmHelpVideoView(csPythonFragment.requireContext())
    }

    /**
     * Width is set from the screen height and height from the screen width, which swaps the two
     * values ScreenUtils reports. The popup has no status or navigation bar and no animation.
     */
    val helpVideoPopup: BasePopupView by lazy {
        XPopup.Builder(csPythonFragment.requireContext()).hasStatusBar(false)
            .hasNavigationBar(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation).setPopupCallback(
                object : SimpleCallback() {
                    // Each popup's callback keeps its own enterTime, reset on every show.
                    private var enterTime = 0L

                    // The flag is set before the cast, so it is true even if the early return
                    // below is taken.
                    override fun onShow(popupView: BasePopupView?) {
                        isVideoHelpShow = true
                        val helpView = popupView as? BcmHelpVideoView ?: return
                        helpView.setCommonMap(csPythonFragment.reportParams)
                        enterTime = SystemClock.elapsedRealtime()
                        val materials = csPythonFragment.currentStepData
                            ?.pythonDetail?.tipsContent?.tipsMaterials

                        // Only the first material is played; with no materials the url is empty
                        // and the toast below is shown.
                        val url = if (materials.isNullOrEmpty()) {
                            ""
                        } else {
                            materials[0].url
                        }

                        // The open event is sent before the url is checked, so it is reported even
                        // when nothing plays; missing id and name are sent as empty strings.
                        CmHelper.sendPythonOpenTipsEvent(
                            csPythonFragment.requireContext(),
                            materials?.firstOrNull()?.materialId?.toString().orEmpty(),
                            materials?.firstOrNull()?.materialName ?: "",
                            commonMap = csPythonFragment.reportParams
                        )

                        if (url.isNullOrEmpty()) {
                            R.string.network_error.toastError()
                        } else {
                            helpView.updateIconPos(helpIconPosArr, CreativeStoreConstants.NOTCHMARGIN)
                                .startPlay(url.toString())
                        }
                    }

                    // Clearing the flag stops onResume from resuming the video once the popup is
                    // gone.
                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                        isVideoHelpShow = false
                        val helpView = popupView as? BcmHelpVideoView ?: return
                        val stayTime = ((SystemClock.elapsedRealtime() - enterTime) / 1000)
                        val materials = csPythonFragment.currentStepData
                            ?.pythonDetail?.tipsContent?.tipsMaterials
                        CmHelper.sendPythonCloseTipsEvent(
                            helpView.context,
                            materials?.firstOrNull()?.materialId?.toString().orEmpty(),
                            commonMap = csPythonFragment.reportParams
                        )

                    }
                },
            ).asCustom(helpVideoView)
    }

    /**
     * Built like helpVideoPopup, but with a new BcmHelpBannerView that no field keeps, so only the
     * popup callbacks reach it.
     */
    val helpBannerPopup: BasePopupView by lazy {
        XPopup.Builder(csPythonFragment.requireContext()).hasStatusBar(false)
            .hasNavigationBar(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation).setPopupCallback(
                object : SimpleCallback() {
                    private var enterTime = 0L

                    override fun onShow(popupView: BasePopupView?) {
                        val helpView = popupView as? BcmHelpBannerView ?: return
                        // 记录当前步骤的图片位置
                        val stepId = csPythonFragment.currentStepData?.id
                        // Picks the start page: page 0 when the step has no id, page 0 with a new
                        // map entry on a step's first show, otherwise the value stored when that
                        // step's popup last closed.
                        if (stepId.isNullOrEmpty()) {
                            helpView.updateCurrentItem(0)
                        } else if (!stepMap.containsKey(stepId)) {
                            helpView.updateCurrentItem(0)
                            stepMap[stepId] = 0
                        } else {
                            stepMap[stepId]?.let {
                                helpView.updateCurrentItem(it)
                            }
                        }
                        // 设置打点参数
                        enterTime = SystemClock.elapsedRealtime()
                        helpView.setCommonMap(csPythonFragment.reportParams)

                        val materials = csPythonFragment.currentStepData
                            ?.pythonDetail?.tipsContent?.tipsMaterials
                        // Null urls become empty strings, so urls is empty only when the step has
                        // no materials at all.
                        val urls = if (materials.isNullOrEmpty()) {
                            listOf()
                        } else {
                            materials.map { it.url.orEmpty() }
                        }

                        // When urls is empty the banner and material list are not updated and a
                        // network error toast is shown.
                        if (urls.isEmpty()) {
                            R.string.network_error.toastError()
                        } else {
                            // 更新位置
                            helpView.updateIconPos(helpIconPosArr, CreativeStoreConstants.NOTCHMARGIN)
                                .updateBannerImage(urls)
                                .setResList2(materials)
                        }

                        // 当前位置取不到素材时改用第一个素材打点
                        runCatching {
                            // get() throws when the current index is outside the list. Example:
                            // with two materials and a restored index of 3, the exception leads to
                            // the fallback below, which reports the first material. With an empty
                            // list, the fallback sends empty id and name.
                            CmHelper.sendPythonOpenTipsEvent(
                                csPythonFragment.requireContext(),
                                materials?.get(helpView.getCurrentItemIndex())?.materialId?.toString()
                                    .orEmpty(),
                                materials?.get(helpView.getCurrentItemIndex())?.materialName.orEmpty(),
                                commonMap = csPythonFragment.reportParams
                            )
                        }.onFailure {
                            CmHelper.sendPythonOpenTipsEvent(
                                csPythonFragment.requireContext(),
                                materials?.firstOrNull()?.materialId?.toString().orEmpty(),
                                materials?.firstOrNull()?.materialName.orEmpty(),
                                commonMap = csPythonFragment.reportParams
                            )
                        }

                    }

                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                        val helpView = popupView as? BcmHelpBannerView ?: return
                        val stepId = csPythonFragment.currentStepData?.id
                        // 记录当前步骤的图片位置
                        if (!stepId.isNullOrEmpty()) {
                            // Stores the value of getCurrentItemCount() under the step id; onShow
                            // passes it back to updateCurrentItem the next time this step's banner
                            // opens.
                            stepMap[stepId] = helpView.getCurrentItemCount()
                        }

                        val stayTime = ((SystemClock.elapsedRealtime() - enterTime) / 1000)
                        val materials = csPythonFragment.currentStepData
                            ?.pythonDetail?.tipsContent?.tipsMaterials
                        // getOrNull keeps an out-of-range index from throwing here; such an index
                        // sends an empty material id.
                        CmHelper.sendPythonCloseTipsEvent(
                            helpView.context,
                            materials?.getOrNull(helpView.getCurrentItemIndex())?.materialId?.toString()
                                .orEmpty(),
                            commonMap = csPythonFragment.reportParams)
                    }
                },
            ).asCustom(BcmHelpBannerView(csPythonFragment.requireContext(), 1))
    }

    /**
     * Resumes the video only when the current step uses video help and the video popup is
     * currently showing.
     */
    fun onResume() {
        if (isVideoHelp()) {
            if (isVideoHelpShow) {
                helpVideoView.onResume()
            }
        }
    }

    /**
     * Unlike onResume, this pauses the video whenever the current step uses video help, whether or
     * not the popup is showing.
     */
    fun onPause() {
        if (isVideoHelp()) {
            helpVideoView.onPause()
        }
    }

    /**
     * Type 2 in the step's tips content selects the video popup; the other popups and dialogs do
     * not depend on this check.
     */
    fun isVideoHelp(): Boolean {
        return csPythonFragment.currentStepData?.pythonDetail?.tipsContent?.type == 2
    }

    /**
     * Reading the lazy fields here creates any popup that was never shown, then destroys it.
     * runCatching swallows any exception, and an exception from the banner popup skips destroying
     * the video popup.
     */
    fun onDestroy() {
        runCatching {
            helpBannerPopup.destroy()
            helpVideoPopup.destroy()
        }
    }
}
