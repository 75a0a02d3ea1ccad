/*
 * Manages the dialogs, the share flow and the help popups for a CSTartFragment, reading the
 * fragment's current step, parser and report parameters. The confirmation dialogs are built on
 * CvCommonCenterPopupViewV2 and run caller-supplied callbacks. Sharing has two paths. showShare
 * opens the share popup with the saved work's name, the user's avatar and a QR code that arrives
 * asynchronously. The popup's copy-link action calls getWorkShareInfo, which fetches a share URL,
 * shortens it and puts it on the clipboard. Help is shown either as an image banner, which
 * remembers a page per step id in stepMap, or as a video; the step's tips type picks which. The
 * fragment must forward onResume, onPause and onActivityResult to this class.
 */
package com.melberix.lunar.coursemodule

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.view.View
import androidx.core.content.ContextCompat
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.coursemodule.step.CSTartFragment
import com.melberix.lunar.data.ShortLink
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ShortLinkUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.putTextIntoClip
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.BcmHelpBannerView
import com.melberix.lunar.view.BcmHelpVideoView
import com.melberix.lunar.view.share.EditorSharePopupView
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult
import com.prinetia.xzz.http.RetrofitManager
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CSCppController(val fragment: CSTartFragment) {
    /**
     * Set to true by the video help popup's onShow and to false by its onDismiss; onResume resumes
     * the video only while this is true.
     */
    var isVideoHelpShow = false
    /**
     * Two-slot buffer passed to updateIconPos of both help popups; this class only reads it, so
     * its values must be filled in elsewhere before a popup is shown.
     */
    val helpIconPosArr = IntArray(2)
    /**
     * Not assigned here; onPause dismisses it if it is currently showing.
     */
    var commonPop: BasePopupView? = null
    /**
     * Holds the work_url of the last save result passed to showShare.
     */
    var shareUrl: String? = null
    /**
     * Maps a step id to the banner position recorded when the banner help popup was last dismissed
     * on that step.
     */
    val stepMap: MutableMap<String, Int> = mutableMapOf()

    /**
     * 分享功能
     */
    val editorSharePopupView: EditorSharePopupView by lazy {
        EditorSharePopupView(fragment.requireContext(), object : EditorSharePopupView.ShareCallback {
            override fun checkPermission(permissionCode: Int) {
                // Passes the permission code back to the popup with an empty continuation.
                editorSharePopupView.continueExecute(permissionCode) { }
            }

            override fun onSuccess() {
            }

            override fun onFail() {
                toastError(string(R.string.course_module_share_error))
            }

            override fun onCancel() {}

            override fun onCopyLink() {
                // The copy-link button starts a network request instead of copying shareUrl
                // directly.
                getWorkShareInfo()
            }
        })
    }

    val helpVideoView by lazy {
        BcmHelpVideoView(fragment.requireContext())
    }


    /**
     * The right button is the primary action and the left one the secondary. Nothing is shown when
     * the fragment has no context. Back press dismisses the dialog, but a tap outside does not.
     */
    fun showCommonDialog(
        title: String? = null, contentStr: String,
        leftBtnStr: String, leftClick: ((View?) -> Unit)? = null,
        rightBtnStr: String, rightClick: ((View?) -> Unit)? = null
    ) {
        fragment.context?.let {
            CvCommonCenterPopupViewV2.showPopup(
                it,
                CvCommonCenterPopupViewV2.getDefaultPopupOptions().dismissOnBackPressed(true).dismissOnTouchOutside(false).isDestroyOnDismiss(true),
                PopupViewParams(
                    PopupViewParams.PopupHeadIconType.TYPE_DEFAULT, true,
                    title = title,
                    content = contentStr,
                    secondaryText = leftBtnStr,
                    secondaryCallback = { view -> leftClick?.invoke(view) },
                    primaryText = rightBtnStr,
                    primaryCallback = { view -> rightClick?.invoke(view) }
                )
            )
        }
    }

    /**
     * 确认重做
     */
    fun checkSureRedo(redoCall: (() -> Unit)?) {
        // The message depends on isSupportEngineerCourse. Only the primary ("yes") button runs
        // redoCall; the secondary button has no callback attached here.
        fragment.context?.let {
            CvCommonCenterPopupViewV2.showPopup(
                it,
                CvCommonCenterPopupViewV2.getDefaultPopupOptions().dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .isDestroyOnDismiss(true),

                PopupViewParams(
                    PopupViewParams.PopupHeadIconType.TYPE_DEFAULT, true,
                    content =
                    string(
                        if (fragment.isSupportEngineerCourse()) R.string.engineer_redo_tips else R.string.course_module_redo_tips
                    ),
                    secondaryText = string(R.string.course_module_redo_no),
                    primaryText = string(R.string.course_module_redo_yes),
                    primaryCallback = {
                        redoCall?.invoke()
                    }
                )
            )
        }
    }


    fun showShare(saveResult: SaveWorkResult) {
        // Returns silently when the fragment is detached.
        val ctx = fragment.context ?: return
        editorSharePopupView?.also { view ->
            shareUrl = saveResult.work_url
            // Width is set from the screen height and height from the screen width, both with no
            // animation, and the popup cannot be dismissed by back or by an outside tap.
            XPopup.Builder(ctx).hasStatusBar(false)
                .hasNavigationBar(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupWidth(ScreenUtils.getScreenHeight())
                .popupHeight(ScreenUtils.getScreenWidth())
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onShow(popupView: BasePopupView?) {
                        // Any exception during setup is swallowed, so the popup stays up, possibly
                        // without its QR code or avatar.
                        runCatching {
                            val sView = (popupView as? EditorSharePopupView) ?: return
                            sView.setWorkName(saveResult.work_name).showCopyLink()
                                .updateUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
                                .let {
                                    // This drawable is decoded and handed to the QR generator
                                    // together with a 200dp size; the generated bitmap reaches the
                                    // view only through the callback.
                                    val defaultBitmap = BitmapFactory.decodeResource(
                                        sView.context.resources,
                                        R.drawable.course_module_loading
                                    )
                                    QrCodeUtil.generateCppQrCode(
                                        saveResult.work_id,
                                        saveResult.work_url,
                                        saveResult.work_name,
                                        dimen(R.dimen.dp_200),
                                        defaultBitmap
                                    ) { bm, _ ->
                                        sView.setImageQrcode(bm)
                                    }
                                }
                        }
                    }

                })
                .asCustom(view)
                .show()
        }
    }

    fun onResume() {
        // Both checks are needed: the current step must use video help and the video popup must be
        // open.
        if (isVideoHelp() && isVideoHelpShow) {
            helpVideoView.onResume()
        }
    }

    fun onPause() {
        // The video is paused whenever the step uses video help, even if its popup is closed.
        if (isVideoHelp()) {
            helpVideoView.onPause()
        }
        commonPop?.also {
            if (it.isShow) {
                it.dismiss()
            }
        }
    }

    /**
     * Built once and then reused for every step, so per-step state has to live in stepMap instead
     * of in the view.
     */
    private val helpBannerPopup by lazy {
        XPopup.Builder(fragment.requireContext())
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .shadowBgColor(ContextCompat.getColor(MainApplication.context, R.color.color_88))
            .setPopupCallback(object : SimpleCallback() {
                private var enterTime = 0L
                override fun onShow(popupView: BasePopupView) {
                    val pv = (popupView as? BcmHelpBannerView) ?: return
                    fragment.apply {
                        // Restoring the position: a new step id starts at 0 and records 0, a known
                        // id restores its stored value, and a step without an id starts at 0 and
                        // stores nothing.
                        val currentStepId = currentStepData?.id.orEmpty()
                        if (currentStepId.isNotEmpty()) {
                            if (!stepMap.containsKey(currentStepId)) {
                                pv.updateCurrentItem(0)
                                stepMap[currentStepId] = 0
                            } else {
                                pv.updateCurrentItem(stepMap[currentStepId]!!)
                            }
                        } else {
                            pv.updateCurrentItem(0)
                        }

                        enterTime = SystemClock.elapsedRealtime()
                        pv.setCommonMap(reportParams)
                        val materialsList = currentStepData?.kittenNDetail?.tipsContent?.tipsMaterials
                        // Materials without a url become empty strings, so a list that is present
                        // still produces entries. Only a null or empty material list triggers the
                        // error toast.
                        val imgList = materialsList?.map {
                            it.url.orEmpty()
                        } ?: listOf()
                        if (imgList.isEmpty()) {
                            toastError(com.melberix.lunar.R.string.cs_help_no_material)
                        } else {
                            pv.updateIconPos(helpIconPosArr, CreativeStoreConstants.NOTCHMARGIN)
                                .updateBannerImage(imgList).setResList2(materialsList)
                        }
                        // The reported id and name come from the material at the current position
                        // and stay empty strings when that index is out of range, for example when
                        // there are no materials.
                        var tipsMaterialsId = ""
                        var materiaName = ""
                        materialsList?.getOrNull(pv.currentItemIndex)?.materialId?.toString()
                            ?.let { tipsMaterialsId = it }
                        materialsList?.getOrNull(pv.currentItemIndex)?.materialName
                            ?.let { materiaName = it }
                        CmHelper.sendKnOpenTipsEvent(
                            context,
                            tipsMaterialsId,
                            materiaName,
                            reportParams
                        )
                    }
                }

                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    val pv = (popupView as? BcmHelpBannerView) ?: return

                    val currentStepId = fragment.currentStepData?.id.orEmpty()
                    if (currentStepId.isNotEmpty()) {
                        // Stores pv.currentItemCount under the step id; the next onShow on the
                        // same step passes it to updateCurrentItem.
                        stepMap[currentStepId] = pv.currentItemCount
                    }
                }
            }).asCustom(BcmHelpBannerView(fragment.requireContext(), 1))
    }


    /**
     * Treats a tips type of 2 as video help; any other value, or missing data, counts as not
     * video.
     */
    fun isVideoHelp() =
        fragment.currentStepData?.kittenNDetail?.tipsContent?.type == 2

    private val helpVideoPopup by lazy {
        XPopup.Builder(fragment.requireContext())
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .shadowBgColor(ContextCompat.getColor(MainApplication.context, R.color.color_88))
            .setPopupCallback(object : SimpleCallback() {
                private var enterTime = 0L
                override fun onShow(popupView: BasePopupView) {
                    // Set before the type check, so the flag is true even if the cast fails and
                    // the method returns early.
                    isVideoHelpShow = true
                    val pv = (popupView as? BcmHelpVideoView) ?: return
                    pv.setCommonMap(fragment.reportParams)
                    enterTime = SystemClock.elapsedRealtime()
                    val materialsList =
                        fragment.currentStepData?.kittenNDetail?.tipsContent?.tipsMaterials
                    // Only the first material is used; tipsUrl is an empty string when the list is
                    // null or empty.
                    val tipsUrl = if (materialsList.isNullOrEmpty()) {
                        ""
                    } else materialsList[0].url

                    // The open event is sent before the URL is checked, so it is reported even
                    // when there is nothing to play.
                    CmHelper.sendKnOpenTipsEvent(
                        this@CSCppController.fragment.context,
                        materialsList?.firstOrNull()?.materialId?.toString().orEmpty(),
                        materialsList?.firstOrNull()?.materialName.orEmpty(),
                        fragment.reportParams
                    )

                    if (tipsUrl.isNullOrEmpty()) {
                        toastError(com.melberix.lunar.R.string.cs_help_no_material)
                    } else {
                        pv.updateIconPos(helpIconPosArr, CreativeStoreConstants.NOTCHMARGIN)
                            .startPlay(tipsUrl)
                    }
                }

                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    isVideoHelpShow = false
                }
            }).asCustom(helpVideoView)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded so the share popup receives the results of activities it started.
        editorSharePopupView.onActivityResult(requestCode, resultCode, data)
    }

    fun getWorkShareInfo() {
        val parser = fragment.parser
        val currentStepData = fragment.currentStepData
        val detailLink = parser?.courseDetailLink
        val dynamicLink = parser?.dynamicLink
        val workDetail = dynamicLink?.workDetail
        val staticCourse = detailLink?.staticCourse
        val courseInfo = detailLink?.courseInfo
        val staticLinkItem = detailLink?.staticLink

        val createData = CreateData().also {
            it.work_id = workDetail?.workId.toString()
            it.coverPath = detailLink?.dynamicLink?.workDetail?.workPreview
            it.worksName = courseInfo?.courseName.orEmpty()
            it.publishPreview = staticCourse?.previewUrl
            it.shareDescription = currentStepData?.cppDetail?.description.orEmpty()
            it.template_id = courseInfo?.courseId ?: 0L
            it.term_id = courseInfo?.termId ?: 0L
            it.linkId = staticLinkItem?.id ?: 0
            it.stepId = currentStepData?.id
            it.workType = 1006
            it.packageId = courseInfo?.packageId ?: 0L
        }

        // Requests a share URL for the course, term, link, step and work, with type "cpp". Any
        // value that is missing is sent as an empty string rather than leaving the request out.
        val flag = RetrofitManager.get().create(CommonService::class.java)
            .obtainWorkShareUrl(
                courseInfo?.courseId?.toString().orEmpty(),
                courseInfo?.termId?.toString().orEmpty(),
                parser?.staticLink?.id?.toString().orEmpty(),
                currentStepData?.id.orEmpty(),
                workDetail?.workId?.toString().orEmpty(),
                "cpp"
            )
        // The lifecycle binding from the fragment is applied first. The request runs on the IO
        // scheduler, and the results are delivered on the main thread.
        flag.compose(fragment.bindRxLifeCycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                val shareUrl = it.body()?.shareUrl
                // A null or empty URL is thrown as an exception, so the short-link conversion
                // never runs and the subscriber takes its error path.
                if (shareUrl.isNullOrEmpty()) throw Exception()
                ShortLinkUtil.convertToShortLink(shareUrl, "1")
            }
            .subscribe(object : CommonSubcriber<ShortLink>() {
                override fun onSuccess(data: ShortLink) {
                    // requireContext here assumes the fragment is still attached when the response
                    // arrives.
                    putTextIntoClip(fragment.requireContext(), data.shortUrl)
                    toastSuccess("复制成功")
                }

                // Server failures and network errors show the same share-failed toast.
                override fun onFailure(code: String, msg: String) {
                    toastError(R.string.lunar_course_share_failed)
                }

                override fun onNetError(code: String, msg: String) {
                    toastError(R.string.lunar_course_share_failed)
                }
            })
    }
}
