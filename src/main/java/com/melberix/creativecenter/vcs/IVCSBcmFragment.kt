/*
 * An abstract editing fragment that adapts NewBcmFragment for a collaboration flow, reading its
 * two role flags and an origin path once, lazily, from the fragment arguments. A top menu popup
 * shows a dot whose state is set in onCreate from the works event and later replaced by event-bus
 * updates for the same work uid. When either role flag is set, initMBcm downloads the project
 * through CreativeBcmHelper, rewrites the work's source path and landscape flag, then calls init.
 * Load failures show a full-screen popup that finishes the screen, undo/redo callbacks accumulate
 * an edit flag, and the video, guide, upload and lifecycle hooks do nothing.
 */
package com.melberix.creativecenter.vcs

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import cn.melberix.android.sketch.utils.UiUtil

import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativecenter.bean.CreationMode
import com.melberix.creativecenter.utils.bcm.CreativeBcmHelper
import com.melberix.creativecenter.utils.bcm.bean.CreativeCreateData
import com.melberix.creativecenter.utils.bcm.listener.BcmDownloadCallBack
import com.melberix.creativecenter.vcs.events.AssistorVersionUpdateEvent
import com.melberix.creativecenter.vcs.listener.IVCSMenuListener
import com.melberix.creativecenter.vcs.pop.FullScreenLoadErrorPop
import com.melberix.creativecenter.vcs.pop.VCSMenuPop
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.bean.MetaVO
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.enums.PopupStatus

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class IVCSBcmFragment : NewBcmFragment(), IVCSMenuListener {

    companion object {
        private const val EXTRA_ORIGIN_BCM_PATH = "EXTRA_ORIGIN_BCM_PATH"
        private const val EXTRA_IS_ASSISTOR = "EXTRA_IS_ASSISTOR"
        private const val EXTRA_IS_ASSIST_BCM = "EXTRA_IS_ASSIST_BCM"
    }

    private var mTopMenuPop: BasePopupView? = null
    private var needShowDot: Boolean = false
    var isOpenAssistMode: Boolean = false  //是否开启了作品协作模式
    var hasEdit = false

    // 当前是否是制作者模式
    private val isAssistorLazy: Lazy<Boolean> = lazy {
        arguments?.getBoolean(EXTRA_IS_ASSISTOR, false) ?: false
    }

    // 当前是否是协作者模式
    private val isAssistBcmLazy: Lazy<Boolean> = lazy {
        arguments?.getBoolean(EXTRA_IS_ASSIST_BCM, false) ?: false
    }

    // 作品原始路径，但协作者模式下有，制作者模式下为空
    private val mOriginBcmPathLazy: Lazy<String> = lazy {
        // The argument path is returned only when isAssistBcm is true and isAssistor is false;
        // every other combination, or a missing argument, yields an empty string.
        if (isAssistBcm() && !isAssistor()) {
            arguments?.getString(EXTRA_ORIGIN_BCM_PATH) ?: ""
        } else {
            ""
        }
    }

    /**
     * Built once, on the first getMTopMenuPopBuilder call, using the context at that moment;
     * VCSMenuPop is created only when the context is non-null and gets this fragment as its
     * listener.
     */
    private val mTopMenuPopBuilderLazy: Lazy<BasePopupView> = lazy {
        XPopup.Builder(context)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .popupAnimation(PopupAnimation.TranslateAlphaFromTop)
            .asCustom(context?.let {
                VCSMenuPop(
                    ctx = it,
                    isAssistor = isAssistor(),
                    isAssistBcm = isAssistBcm(),
                    mListener = this
                )
            })
    }

    fun isAssistor(): Boolean = isAssistorLazy.value

    fun isAssistBcm(): Boolean = isAssistBcmLazy.value

    fun getMOriginBcmPath(): String = mOriginBcmPathLazy.value

    fun getMTopMenuPopBuilder(): BasePopupView = mTopMenuPopBuilderLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isOpenAssistMode = getWorksEvent()?.isOpenAssistMode ?: false
        // Both conditions must hold, so if isOpenAssistMode is false the dot stays off whatever
        // the works event says.
        needShowDot = isOpenAssistMode && (getWorksEvent()?.needShowDot ?: false)
    }

    override fun onTopMenuClick() {
        //判否是防止重复点击
        if (UiUtil.isFastClick()) return
        // The first click creates and shows the popup and keeps the returned view for reuse.
        if (mTopMenuPop == null) {
            mTopMenuPop = getMTopMenuPopBuilder().show()
        }
        // Later clicks show it again only when it is dismissed or dismissing, so an open popup is
        // not shown a second time.
        if (mTopMenuPop!!.isDismiss || mTopMenuPop?.popupStatus == PopupStatus.Dismissing) {
            mTopMenuPop!!.show()
        }
        (mTopMenuPop as VCSMenuPop).showAssistDot(isOpenAssistMode && needShowDot)
    }

    /**
     * 当点击了协作者 Bcm 之后，修改这个状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickAssistorBcm(event: AssistorVersionUpdateEvent) {
        // Events for other works are ignored; hasUpdate overwrites the flag, and the menu still
        // shows the dot only while isOpenAssistMode is true.
        if (event.workUid != getWorkUid()) return
        needShowDot = event.hasUpdate
    }

    override fun onLoadBcmError(e: Exception) {
        // The error popup cannot be dismissed by back or outside touch; its click listener
        // finishes the screen, and it is skipped when there is no context.
        context?.let { context ->
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(
                    FullScreenLoadErrorPop(
                        context,
                        View.OnClickListener {
                            finish()
                        })
                )
                .show()
        }
        // The error log is sent even when no popup could be shown.
        CreativeStoreUtils.getInstance().sendErrorLog("作品打不开", e)
    }

    override fun undoAndRedoStatus(undoStatus: Boolean, redoStatus: Boolean) {
        super.undoAndRedoStatus(undoStatus, redoStatus)
        // The flag is sticky: an undo status of true followed by a call with both statuses false
        // leaves hasEdit true.
        hasEdit = hasEdit || redoStatus || undoStatus
    }

    override fun blockUndoAndRedoStatus(undoStatus: Boolean, redoStatus: Boolean) {
        super.blockUndoAndRedoStatus(undoStatus, redoStatus)
        hasEdit = hasEdit || redoStatus || undoStatus
    }

    /**
     * 判断当前是否需要下载初始化工程
     */
    override fun needToInitBcm(): Boolean {
        // Returns false when the works event or its bcmUrl is null or empty.
        return !TextUtils.isEmpty(getWorksEvent()?.bcmUrl)
    }

    override fun initMBcm() {
        // Neither role flag set means there is no project to fetch, so nothing is downloaded.
        if (!isAssistor() && !isAssistBcm()) return
        val createInfo = getWorksEvent()?.toCreateData()
        // Set before the download starts; both callbacks below clear it and DOWNLOADING_BCM_ID
        // again.
        CreativeBcmHelper.HAS_BCM_DOWNLOAD = true
        CreativeBcmHelper.download(true, false, false, "", createInfo, null,
            object : BcmDownloadCallBack {
                override fun onSuccess(createData: CreativeCreateData) {
                    CreativeBcmHelper.HAS_BCM_DOWNLOAD = false
                    CreativeBcmHelper.DOWNLOADING_BCM_ID = null
                    // The project path is derived from the cover path, e.g. "dir/work.cover"
                    // becomes "dir/work.bcm"; every ".cover" occurrence is replaced.
                    getWorksEvent()?.srcPath =
                        createData.coverPath.replace(".cover", ".bcm")
                    getWorksEvent()?.setLandscapeStage(createData.isLandscape)
                    // init runs only after the source path and stage orientation have been set
                    // from the downloaded data.
                    this@IVCSBcmFragment.init()
                }

                override fun onError(msg: String) {
                    CreativeBcmHelper.HAS_BCM_DOWNLOAD = false
                    CreativeBcmHelper.DOWNLOADING_BCM_ID = null
                    // Routes the failure through onLoadBcmError, so it gets the same full-screen
                    // popup and error log as any other load error.
                    onLoadBcmError(RuntimeException("Assist works download failed.\n $msg"))
                }
            }
        )
    }

    /**
     * Video is not supported here: hasVideo reports false and the other video hooks below are
     * empty.
     */
    override fun hasVideo(): Boolean {
        return false
    }

    override fun hideVideo() {}

    override fun showVideo() {}

    override fun initVideoView(layout: FrameLayout, i: Int) {}

    override fun onMCreate() {}

    override fun onMResume() {}

    override fun onMStop() {}

    override fun onMPause() {}

    override fun onMDestroy() {}

    override fun showUploadButton(): Boolean {
        return false
    }

    override fun needGuideView(): Boolean {
        return false
    }

    override fun getCreationMode(): CreationMode {
        return CreationMode(0)
    }

    override fun afterDoGuideAction(guideView: String?) {

    }

    override fun onStatusChangeFromRun() {

    }

    override fun cloudClickLogin() {

    }

    override fun editMetaBeforeSave(vo: MetaVO?) {

    }

}
