/*
 * Manages the popups a course-step fragment shows: a tips banner, a tips video, a redo
 * confirmation, generic two-button dialogs and a share sheet. Each popup is built lazily from the
 * fragment's context on first access. At show time each one reads the fragment's currentStepData
 * and reportParams, so one instance reflects whichever step is current. The fragment is expected
 * to forward its onResume, onPause, onDestroy and onActivityResult calls here: these drive the
 * help video, close a showing common dialog, tear the popups down and pass results to the share
 * view. Fields hold the shared state, such as the pending redo action, the share URL and the
 * banner position for each step.
 */
package com.melberix.lunar.coursemodule.view

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.view.View
import androidx.core.content.ContextCompat
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.coursemodule.step.CSKNNewClassFragment
import com.melberix.lunar.dialog.pop.commonpopup.CvAudioCenterPopupView
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.putTextIntoClip
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.BcmHelpBannerView
import com.melberix.lunar.view.BcmHelpVideoView
import com.melberix.lunar.view.share.EditorSharePopupView
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class CSKNNewClassController(private val fragment: CSKNNewClassFragment) {
    companion object

    /**
     * Holds the most recent dialog from showCommonDialog or showAudioCommonDialog. Each new dialog
     * overwrites it, so onPause can dismiss only the last one.
     */
    private var commonPop: CustomPopup? = null
    /**
     * True between the video popup's onShow and onDismiss. onResume uses it so playback resumes
     * only while that popup is on screen.
     */
    private var isVideoHelpShow = false
    /**
     * Redo action set by checkSureRedo. It is read when the confirm button is pressed, not when
     * the popup is built, so one lazily created popup serves every redo request. onDestroy clears
     * it.
     */
    private var mRedoCall: (() -> Unit)? = null
    /**
     * Link of the last saved work. showShare sets it and the share view's copy-link callback reads
     * it.
     */
    var shareUrl: String? = null
    /**
     * Two-element array passed, together with the notch margin, to updateIconPos of both the
     * banner and the video views.
     */
    private val helpIconPosArr = IntArray(2)
    /**
     * Maps a step id to the value recorded from the banner at dismissal. It is kept for the
     * controller's lifetime, so reopening the tips for the same step passes that value back to
     * updateCurrentItem.
     */
    private val stepMap = mutableMapOf<String, Int>()

    /**
     * 提示 banner
     */
    val helpBannerPopup by lazy {
        XPopup.Builder(fragment.requireContext())
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .shadowBgColor(
                ContextCompat.getColor(
                    MainApplication.context,
                    R.color.translucent_half
                )
            ).setPopupCallback(object : SimpleCallback() {
                var enterTime = 0L
                override fun onShow(popupView: BasePopupView) {
                    val bannerView = popupView as? BcmHelpBannerView ?: return
                    // A null currentStepData gives a null id here, which takes the same path as an
                    // empty id and starts the banner at item 0. The first open for a given id also
                    // starts at 0 and seeds the map with 0.
                    fragment.currentStepData?.id.let {
                        if (it.isNullOrEmpty()) {
                            bannerView.updateCurrentItem(0)
                        } else {
                            if (!stepMap.containsKey(it)) {
                                bannerView.updateCurrentItem(0)
                                stepMap[it] = 0
                            } else {
                                bannerView.updateCurrentItem(stepMap.getValue(it))
                            }
                        }
                    }
                    enterTime = SystemClock.elapsedRealtime()
                    bannerView.setCommonMap(fragment.reportParams)
                    val tips =
                        fragment.currentStepData?.kittenNDetail?.tipsContent?.tipsMaterials
                    // Null urls become empty strings. With no tips list at all, picList is empty,
                    // so only an error toast is shown and the banner's images are left untouched.
                    val picList = tips?.map {
                        it.url ?: ""
                    } ?: arrayListOf()
                    if (picList.isEmpty()) {
                        toastError(R.string.load_data_failed)
                    } else {
                        bannerView.updateIconPos(helpIconPosArr, CreativeStoreConstants.NOTCHMARGIN)
                            .updateBannerImage(picList)
                            .setResList2(tips)
                    }
                    // The reported material follows the banner's current index. With three tips
                    // and index 1, the second tip's id and name are sent; an index past the end
                    // yields empty strings.
                    val materialId =
                        if (tips == null) "" else tips.getOrNull(bannerView.currentItemIndex)?.materialId?.toString()
                            ?: ""
                    val materialName =
                        if (tips == null) "" else tips.getOrNull(bannerView.currentItemIndex)?.materialName
                            ?: ""
                    CmHelper.sendKnOpenTipsEvent(
                        fragment.context,
                        materialId,
                        materialName,
                        fragment.reportParams
                    )
                }

                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    val bannerView = popupView as? BcmHelpBannerView ?: return
                    val id = fragment.currentStepData?.id
                    // Only a non-empty step id is recorded, so tips shown without a step id always
                    // reopen at item 0.
                    if (!id.isNullOrEmpty()) {
                        stepMap[id] = bannerView.currentItemCount
                    }
                }
            })
            .asCustom(BcmHelpBannerView(fragment.requireContext(), 1))
    }

    /**
     *点击帮助后 收到播放视频消息
     */
    val helpVideoView by lazy {
        BcmHelpVideoView(fragment.requireContext())
    }
    val helpVideoPopup by lazy {
        XPopup.Builder(fragment.requireContext())
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .shadowBgColor(ContextCompat.getColor(MainApplication.context, R.color.translucent_half))
            .setPopupCallback(object : SimpleCallback() {
                var enterTime = 0L
                override fun onShow(popupView: BasePopupView) {
                    isVideoHelpShow = true
                    val videoView = popupView as? BcmHelpVideoView ?: return
                    videoView.setCommonMap(fragment.reportParams)
                    enterTime = SystemClock.elapsedRealtime()
                    val tips =
                        fragment.currentStepData?.kittenNDetail?.tipsContent?.tipsMaterials
                    // Only the first tip is used. With two tips the popup plays tips[0].url, while
                    // a null or empty list gives an empty URL.
                    val videoUrl =
                        if (tips == null) "" else if (tips.isEmpty()) "" else tips[0].url
                    val materialId = if (tips == null) "" else tips.firstOrNull()?.materialId?.toString() ?: ""
                    val materialName = if (tips == null) "" else tips.firstOrNull()?.materialName ?: ""
                    // The open event is sent before the URL is checked. It therefore goes out,
                    // with empty id and name, even when there is no URL and the error toast
                    // appears.
                    CmHelper.sendKnOpenTipsEvent(
                        fragment.context,
                        materialId,
                        materialName,
                        fragment.reportParams
                    )
                    if (videoUrl.isNullOrEmpty()) { //如果拿不到播放地址则显示提示语
                        toastError(R.string.load_data_failed)
                    } else {
                        videoView.updateIconPos(helpIconPosArr, CreativeStoreConstants.NOTCHMARGIN)
                            .startPlay(videoUrl)
                    }
                }

                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    isVideoHelpShow = false
                }
            })
            .asCustom(helpVideoView)
    }

    /**
     * 确认重做弹窗
     */
    val redoConfirmPopup by lazy {
        // The younger-age check runs once, on first access, and later changes to that setting do
        // not rebuild this popup. The two branches differ only in the raw audio config. The
        // content text switches to the engineer variant when isSupportEngineerCourse is true.
        if (SettingConfigHelper.isYoungerAgeUser()) {
            val config = CvAudioCenterPopupView.AudioConfig.create()
                .setRawResource(R.raw.course_cancel_hint)
            CvAudioCenterPopupView.getAudioPopup(
                fragment.context,
                CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                    .dismissOnBackPressed(false),
                PopupViewParams(
                    content = string(
                        if (!fragment.isSupportEngineerCourse())
                            R.string.reset_content else R.string.reset_content_engineer
                    ),
                    primaryText = string(R.string.confirm_reset),
                    secondaryText = string(R.string.cancel),
                    primaryCallback = { mRedoCall?.invoke() }), config
            )
        } else {
            CvCommonCenterPopupViewV2.getPopup(
                fragment.context,
                CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                    .dismissOnBackPressed(false),
                PopupViewParams(
                    content = string(
                        if (!fragment.isSupportEngineerCourse())
                            R.string.reset_content else R.string.reset_content_engineer
                    ),
                    primaryText = string(R.string.confirm_reset),
                    secondaryText = string(R.string.cancel),
                    primaryCallback = { mRedoCall?.invoke() })
            )
        }
    }

    /**
     * A single share view instance is reused by every showShare call. checkPermission refers back
     * to this property, which works because it only runs after initialization has finished.
     */
    val editorSharePopupView: EditorSharePopupView by lazy {
        EditorSharePopupView(fragment.requireContext(), object : EditorSharePopupView.ShareCallback {
            override fun onSuccess() {}

            override fun onFail() {
                toastError(R.string.share_fail)
            }

            override fun onCancel() {}

            // Continues the share for the chosen platform with an empty completion block.
            override fun checkPermission(platForm: Int) {
                editorSharePopupView.continueExecute(platForm) { }
            }

            override fun onCopyLink() {
                // Without a link, the toast shows the create string and nothing is copied.
                // Otherwise the link goes to the clipboard and a toast tells the user to paste it
                // on a PC.
                if (shareUrl.isNullOrEmpty()) {
                    toastSuccess(R.string.create)
                } else {
                    putTextIntoClip(fragment.requireContext(), shareUrl)
                    toastSuccess("复制成功，请粘贴至PC端打开")
                }
            }
        }).also {
            it.setIsSupportEnginCourse(fragment.isSupportEngineerCourse())
        }
    }

    fun showCommonDialog(
        title: String? = null,
        contentStr: String,
        leftBtnStr: String,
        leftClickListener: ((View) -> Unit)? = null,
        rightBtnStr: String,
        rightClickListener: ((View) -> Unit)? = null,
        config: CvAudioCenterPopupView.AudioConfig? = null
    ) {
        // A non-null audio config routes to the audio dialog and returns early, so each call
        // creates only one dialog.
        config?.let {
            //音频弹窗
            showAudioCommonDialog(
                title, contentStr, leftBtnStr, leftClickListener,
                rightBtnStr, rightClickListener, it
            )
            return
        }
        // The left button maps to the secondary action and the right button to the primary one.
        // The result is kept in commonPop for onPause.
        commonPop = CvCommonCenterPopupViewV2.showPopup(
            fragment.context, CvCommonCenterPopupViewV2.getDefaultPopupOptions().dismissOnBackPressed(false),
            PopupViewParams(
                title = title, content = contentStr,
                secondaryText = leftBtnStr,
                secondaryCallback = { leftClickListener?.invoke(it) },
                primaryText = rightBtnStr,
                primaryCallback = { rightClickListener?.invoke(it) }
            )
        )
    }

    fun showAudioCommonDialog(
        title: String?,
        contentStr: String,
        leftBtnStr: String,
        leftClickListener: ((View) -> Unit)?,
        rightBtnStr: String,
        rightClickListener: ((View) -> Unit)?,
        config: CvAudioCenterPopupView.AudioConfig
    ) {
        //音频弹窗
        commonPop = CvAudioCenterPopupView.showAudioPopup(
            fragment.context, CvCommonCenterPopupViewV2.getDefaultPopupOptions().dismissOnBackPressed(false),
            PopupViewParams(
                title = title, content = contentStr,
                secondaryText = leftBtnStr,
                secondaryCallback = { leftClickListener?.invoke(it) },
                primaryText = rightBtnStr,
                primaryCallback = { rightClickListener?.invoke(it) }
            ), config
        )
    }

    /**
     * 是否确认重做
     */
    fun checkSureRedo(confirmRedo: (() -> Unit)?) {
        // The action is stored before showing so the popup's primary callback sees the current
        // one.
        mRedoCall = confirmRedo
        redoConfirmPopup?.show()
    }

    fun onResume() {
        // Resumes only for video-type tips while the video popup is showing.
        if (isVideoHelp() && isVideoHelpShow) {
            helpVideoView.onResume()
        }
    }

    fun onPause() {
        // Pausing does not check isVideoHelpShow, so the view is paused whenever the current tips
        // are video type.
        if (isVideoHelp()) {
            helpVideoView.onPause()
        }
        // Dismisses the last common dialog only if it is showing; a dismissed or null one is left
        // alone.
        commonPop?.let {
            if (!it.isShow())
                null
            else
                it
        }?.dismiss()
    }

    fun onDestroy() {
        // All steps share one runCatching, so an exception stops the remaining steps, including
        // clearing mRedoCall, and is then discarded. Because these are lazy properties, touching
        // them here creates any popup that was never shown.
        runCatching {
            helpVideoView.onDestroy()
            helpBannerPopup.destroy()
            helpVideoPopup.destroy()
            redoConfirmPopup?.dismiss()
            mRedoCall = null
        }
    }

    fun isVideoHelp(): Boolean {
        // True only when the current step's tips type equals 2. A missing step, detail or tips
        // content gives false.
        return fragment.currentStepData?.kittenNDetail?.tipsContent?.type == 2
    }

    fun showShare(saveResult: SaveResult) {
        // Saved before the popup is built so the copy-link callback sees this save's URL.
        shareUrl = saveResult.url
        // A new XPopup wrapper is built on every call around the same editorSharePopupView.
        XPopup.Builder(fragment.requireContext())
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .setPopupCallback(object : SimpleCallback() {
                override fun onShow(popupView: BasePopupView) {
                    // Because runCatching is inline, the return below leaves onShow itself.
                    // Exceptions from the setup or from QR generation are swallowed.
                    runCatching {
                        val sharePopup = popupView as? EditorSharePopupView ?: return
                        sharePopup.setWorkName(saveResult.workName).showCopyLink()
                            .updateUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
                        val defaultBitmap = BitmapFactory.decodeResource(
                            sharePopup.context.resources, R.drawable.creative_store_card_default_icon
                        )
                        // The QR code is generated at the dp_200 dimension, with the bundled
                        // default icon as the fallback bitmap. The callback places the resulting
                        // bitmap into the share view when it is ready.
                        val qrCodeWidth = dimen(R.dimen.dp_200)
                        QrCodeUtil.generateKnQrCode(
                            saveResult.url.toString(), saveResult.cover, saveResult.workName,
                            qrCodeWidth, defaultBitmap, saveResult.workId
                        ) { bitmap, _ ->
                            sharePopup.setImageQrcode(bitmap)
                        }
                    }
                }
            })
            .asCustom(editorSharePopupView)
            .show()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded so the share view can handle results of activities it started.
        editorSharePopupView.onActivityResult(requestCode, resultCode, data)
    }
}
