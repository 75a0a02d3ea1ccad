/*
 * Drives the help, share and redo popups of a course step page, reading step data and report
 * parameters from the owning CSKNFragment. Help is shown either as an image banner popup or as a
 * video popup, each built lazily from the fragment's context. The banner popup remembers the last
 * page per step id in stepMap, and the video popup sets isVideoHelpShow while open so that
 * onResume resumes playback only then. The latest common or audio dialog is kept in commonPop so
 * onPause can dismiss it. The host must forward onPause, onResume, onDestroy and onActivityResult,
 * and onDestroy releases the video view and both help popups.
 */
package com.melberix.lunar.coursemodule

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.view.View
import androidx.core.content.ContextCompat
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.coursemodule.step.CSKNFragment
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

/**
 * 课程kn步骤页的帮助、分享及重做弹窗控制
 */
class CSKNController(private val fragment: CSKNFragment) {

    //记录帮助视频是否弹起
    private var isVideoHelpShow = false

    //引擎icon位置信息
    private val helpIconPosArr = IntArray(2)

    //设置当前页码, 防止弹框前恢复到第一页
    private val stepMap = LinkedHashMap<String, Int>()

    //分享链接
    var shareUrl: String? = null

    //展示帮助图片的弹框
    private val helpBannerPopup by lazy {
        // If the fragment has no context on first access, lazy caches the null, so this popup
        // stays null for the rest of the controller's life.
        val context = fragment.context ?: return@lazy null
        XPopup.Builder(context)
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
                    R.color.primary_black_transparent_80
                )
            )
            .setPopupCallback(object : SimpleCallback() {
                //记录进入时间
                private var enterTime: Long = 0
                // Restores the page saved for the current step, loads the tip images and sends the
                // open-tips event.
                override fun onShow(popupView: BasePopupView?) {
                    val view = popupView as? BcmHelpBannerView ?: return
                    val id = fragment.currentStepData?.id
                    // Without a step id the banner always starts at page 0 and nothing is
                    // recorded, so the position is not restored next time.
                    if (id.isNullOrEmpty()) {
                        view.updateCurrentItem(0)
                    } else {
                        // The first show of a step records page 0; later shows reuse whatever
                        // onDismiss stored for that id.
                        if (!stepMap.containsKey(id)) {
                            view.updateCurrentItem(0)
                            stepMap[id!!] = 0
                        } else {
                            view.updateCurrentItem(stepMap[id]!!)
                        }
                    }
                    enterTime = SystemClock.elapsedRealtime()
                    view.setCommonMap(fragment.reportParams)
                    val list = fragment.currentStepData?.kittenNDetail?.tipsContent?.tipsMaterials
                    // A null or empty material list becomes an empty list. A material with a null
                    // url maps to an empty string, so indices stay aligned with list: three
                    // materials where the second lacks a url give ["a", "", "c"].
                    val urlList = if (null == list) {
                        emptyList()
                    } else {
                        if (list.isEmpty()) {
                            emptyList()
                        } else {
                            list.map { it.url ?: "" }
                        }
                    }
                    // With no urls an error toast is shown and the banner is left as it was, but
                    // the open event below is still sent.
                    if (urlList.isEmpty()) {
                        toastError(R.string.data_error)
                    } else {
                        view.updateIconPos(
                            helpIconPosArr, CreativeStoreConstants.NOTCHMARGIN
                        ).updateBannerImage(urlList)
                            .setResList2(list)
                    }
                    // The event reports the material at the banner's current index; getOrNull
                    // yields empty strings when the list is null or the index is out of range.
                    CmHelper.sendKnOpenTipsEvent(
                        fragment.context,
                        list?.getOrNull(view.getCurrentItemIndex())?.materialId?.toString() ?: "",
                        list?.getOrNull(view.getCurrentItemIndex())?.materialName ?: "",
                        fragment.reportParams
                    )

                }

                // Saves the banner position for the current step so the next onShow can restore
                // it.
                override fun onDismiss(popupView: BasePopupView?) {
                    super.onDismiss(popupView)
                    val view = popupView as? BcmHelpBannerView ?: return
                    val id = fragment.currentStepData?.id
                    if (!id.isNullOrEmpty()) {
                        // The stored value is whatever view.getCurrentItemCount() returns, and
                        // onShow feeds it back to updateCurrentItem on the next open of the same
                        // step.
                        stepMap[id!!] = view.getCurrentItemCount()
                    }
                }

            })
            .asCustom(BcmHelpBannerView(context, 1))
    }

    /**
     * One video view instance is shared by the video popup and by onPause, onResume and onDestroy,
     * so lifecycle calls act on the view the popup plays in.
     */
    private val helpVideoView by lazy {
        val context = fragment.context ?: return@lazy null
        BcmHelpVideoView(context)
    }

    /**
     * Null when the fragment has no context or helpVideoView is null; lazy then caches that null.
     */
    private val helpVideoPopup by lazy {
        val context = fragment.context ?: return@lazy null
        helpVideoView?.let {
            XPopup.Builder(context)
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
                        R.color.primary_black_transparent_80
                    )
                )
                .setPopupCallback(object : SimpleCallback() {
                    //记录进入时间
                    private var enterTime: Long = 0
                    override fun onShow(popupView: BasePopupView?) {
                        // The flag is set before the cast, so it is true even if the popup view is
                        // not a BcmHelpVideoView.
                        isVideoHelpShow = true
                        val view = popupView as? BcmHelpVideoView
                            ?: return
                        view.setCommonMap(fragment.reportParams)
                        enterTime = SystemClock.elapsedRealtime()
                        val list = fragment.currentStepData?.kittenNDetail?.tipsContent?.tipsMaterials
                        // Only the first material's url is played; the other materials are ignored
                        // here.
                        val url = if (list.isNullOrEmpty()) "" else {
                            list[0].url
                        }
                        // The event is sent before the url check, so it goes out even when the
                        // data error toast is shown.
                        CmHelper.sendKnOpenTipsEvent(
                            fragment.context,
                            list?.firstOrNull()?.materialId?.toString() ?: "",
                            list?.firstOrNull()?.materialName ?: "",
                            fragment.reportParams
                        )
                        if (url.isNullOrEmpty()) {
                            toastError(R.string.data_error)
                        } else {
                            view.updateIconPos(
                                helpIconPosArr,
                                CreativeStoreConstants.NOTCHMARGIN
                            ).startPlay(url!!)
                        }
                    }

                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                        // Clearing the flag stops onResume from restarting playback once the popup
                        // is closed.
                        isVideoHelpShow = false
                    }

                })
                .asCustom(it)
        }
    }

    //当前步骤的帮助是否为视频
    fun isVideoHelp(): Boolean {
        // Any other type, or missing tips content, counts as not video.
        return fragment.currentStepData?.kittenNDetail?.tipsContent?.type == 2
    }

    /**
     * Shows a confirm dialog with audio; left maps to the secondary button and right to the
     * primary. The dialog is destroyed on dismiss and kept in commonPop so onPause can close it.
     */
    fun showCommonAudioDialog(
        title: String? = null, contentStr: String,
        leftBtnStr: String,
        leftClickListener: ((view: View) -> Unit)? = null,
        rightBtnStr: String?,
        rightClickListener: ((view: View) -> Unit)? = null,
        config: CvAudioCenterPopupView.AudioConfig? = null
    ) {
        commonPop = CvAudioCenterPopupView.showAudioPopup(
            fragment.context,
            CvCommonCenterPopupViewV2.defaultPopupOptions.isDestroyOnDismiss(true),
            PopupViewParams(
                title = title,
                content = contentStr,
                secondaryText = leftBtnStr,
                secondaryCallback = { leftClickListener?.invoke(it) },
                primaryText = rightBtnStr,
                primaryCallback = { rightClickListener?.invoke(it) }
            ),
            config
        )
    }

    /**
     * Holds only the most recent dialog from showCommonDialog or showCommonAudioDialog; a new call
     * replaces the reference, so onPause no longer reaches the earlier one.
     */
    private var commonPop: CustomPopup? = null

    fun showCommonDialog(
        title: String? = null, contentStr: String,
        leftBtnStr: String,
        leftClickListener: ((view: View) -> Unit)? = null,
        rightBtnStr: String,
        rightClickListener: ((view: View) -> Unit)? = null,
        config: CvAudioCenterPopupView.AudioConfig? = null
    ) {
        // A non-null config routes to the audio variant with all arguments forwarded unchanged.
        if (null != config) {
            showCommonAudioDialog(
                title,
                contentStr,
                leftBtnStr,
                leftClickListener,
                rightBtnStr,
                rightClickListener,
                config
            )
            return
        }
        commonPop = CvCommonCenterPopupViewV2.showPopup(
            fragment.context,
            CvCommonCenterPopupViewV2.defaultPopupOptions.isDestroyOnDismiss(true),
            PopupViewParams(
                title = title,
                content = contentStr,
                secondaryText = leftBtnStr,
                secondaryCallback = { leftClickListener?.invoke(it) },
                primaryText = rightBtnStr,
                primaryCallback = { rightClickListener?.invoke(it) }
            ))
    }

    /**
     * Kept in a field because the button callbacks read this.mRedoCall at click time, so a later
     * checkSureRedo or onDestroy changes what an already open dialog invokes.
     */
    private var mRedoCall: (() -> Unit)? = null
    //重做确认
    fun checkSureRedo(mRedoCall: (() -> Unit)?) {
        this.mRedoCall = mRedoCall
        // Younger-age users get the audio variant with a bundled raw sound, others the plain
        // dialog; text and buttons are the same. Neither dialog is stored in commonPop, so onPause
        // does not dismiss them.
        if (SettingConfigHelper.isYoungerAgeUser()) {
            val config = CvAudioCenterPopupView.AudioConfig.create()
                .setRawResource(R.raw.tips21)
            // The message text depends on whether the fragment supports the engineer course; the
            // primary button runs the stored redo callback.
            CvAudioCenterPopupView.showAudioPopup(
                fragment.context,
                CvCommonCenterPopupViewV2.defaultPopupOptions.isDestroyOnDismiss(true),
                PopupViewParams(
                    content = string(if (fragment.isSupportEngineerCourse()) R.string.always_redo_complegraph else R.string.always_redo),
                    secondaryText = string(R.string.continue_),
                    primaryText = string(R.string.give_up),
                    primaryCallback = { this.mRedoCall?.invoke() }
                ),
                config
            )
        } else {
            CvCommonCenterPopupViewV2.showPopup(
                fragment.context,
                CvCommonCenterPopupViewV2.defaultPopupOptions.isDestroyOnDismiss(true),
                PopupViewParams(
                    content = string(if (fragment.isSupportEngineerCourse()) R.string.always_redo_complegraph else R.string.always_redo),
                    secondaryText = string(R.string.continue_),
                    primaryText = string(R.string.give_up),
                    primaryCallback = { this.mRedoCall?.invoke() }
                ))
        }
    }

    //分享结果dialog
    private val editorSharePopupView: EditorSharePopupView? by lazy {
        // Built once and reused by every showShare call; null and cached as such when the fragment
        // has no context.
        val context = fragment.context ?: return@lazy null
        EditorSharePopupView(
            context,
            object : EditorSharePopupView.ShareCallback {
                override fun checkPermission(shareType: Int) {
                    // Continues the share of the given type once the permission step is done, with
                    // an empty completion block.
                    editorSharePopupView?.continueExecute(shareType) {

                    }
                }

                override fun onSuccess() {

                }

                override fun onFail() {
                    toastError(string(R.string.share_fail))
                }

                override fun onCancel() {

                }

                override fun onCopyLink() {
                    if (shareUrl.isNullOrEmpty()) {
                        toastSuccess(R.string.copy_url_success)
                    } else {
                        // Copies the url that showShare stored in shareUrl.
                        putTextIntoClip(context, shareUrl)
                        toastSuccess("复制成功，请粘贴至PC端打开")
                    }
                }
            }).apply { setIsSupportEnginCourse(fragment.isSupportEngineerCourse()) }
    }

    //显示结果+分享dialog
    fun showShare(saveResult: SaveResult) {
        // Without a context nothing is shown and shareUrl is left unchanged.
        val context = fragment.context ?: return
        // shareUrl is set before the popup is built, so onCopyLink sees the url of this result.
        editorSharePopupView?.let { sharePopupView ->
            shareUrl = saveResult.url
            // Each call builds a new XPopup wrapper around the same cached share view.
            XPopup.Builder(context)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupWidth(ScreenUtils.getScreenHeight())
                .popupHeight(ScreenUtils.getScreenWidth())
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onShow(popupView: BasePopupView?) {
                        // Any error while filling the view is swallowed, so the popup still
                        // appears, possibly without name, avatar or QR code.
                        try {
                            val view = popupView as? EditorSharePopupView
                                ?: return
                            view.setWorkName(saveResult.workName)
                                .showCopyLink()
                                .updateUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
                            val logo = BitmapFactory.decodeResource(
                                view.context.resources,
                                R.drawable.ic_scratch_qrcode_logo
                            )
                            // This size is passed as the QR code's heightPix, not as the logo's
                            // size.
                            val logoSize = dimen(R.dimen.dp_200)
                            // The QR bitmap is placed into the view from the callback; the second
                            // callback argument is ignored.
                            QrCodeUtil.generateKnQrCode(
                                bcmUrl = saveResult.url.toString(),
                                previewUrl = saveResult.cover,
                                workName = saveResult.workName,
                                heightPix = logoSize,
                                logoBitmap = logo,
                                workId = saveResult.workId,
                                callback = { bitmap, _ ->
                                    view.setImageQrcode(bitmap)
                                }
                            )
                        } catch (e: Throwable) {
                        }
                    }
                })
                .asCustom(sharePopupView)
                .show()
        }
    }

    //暂停播放, 并关闭通用弹窗
    fun onPause() {
        // Pauses the video whenever the current step's help is a video, whether or not its popup
        // is open.
        if (isVideoHelp()) {
            helpVideoView?.onPause()
        }
        // Only a dialog still showing is dismissed; an already closed one is left alone.
        commonPop?.takeIf { it.isShow() }?.dismiss()
    }

    //恢复帮助视频的播放
    fun onResume() {
        // Both checks are needed so that playback does not restart after the video popup was
        // closed.
        if (isVideoHelp() && isVideoHelpShow) {
            helpVideoView?.onResume()
        }
    }

    //释放帮助视频和弹窗
    fun onDestroy() {
        // Touching the lazy popups here builds them if they were never used, and an error is
        // swallowed, skipping any steps after the one that failed.
        try {
            helpVideoView?.onDestroy()
            helpBannerPopup?.destroy()
            helpVideoPopup?.destroy()
            mRedoCall = null
        } catch (t: Throwable) {
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the result to the share popup, which creates it lazily if it does not exist
        // yet.
        editorSharePopupView?.onActivityResult(requestCode, resultCode, data)
    }

    companion object

}
