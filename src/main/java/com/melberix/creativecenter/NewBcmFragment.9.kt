package com.melberix.creativecenter

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.pop.BlockChangeStylePop
import com.melberix.creativecenter.pop.CreateCustomDialogPopOne
import com.melberix.creativecenter.pop.FullScreenGuideReworkPop
import com.melberix.creativecenter.pop.FullScreenGuildVideoPop
import com.melberix.creativecenter.utils.CreativeAccelerometer
import com.melberix.creativecenter.utils.CreativeHandlerUtil
import com.melberix.creativecenter.utils.CreativeSprefUtil
import com.melberix.creativecenter.vcs.pop.CanNotDeleteExtensionTipsPop
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.view.SideBarInterface
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativestore.bean.ActorVO
import com.melberix.creativestore.bean.BlockErrorMsg
import com.melberix.creativestore.bean.ConfirmDialogMsg
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.dsbridge.CompletionHandler
import com.melberix.creativestore.dsbridge.DWebView
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.view.NewBcmView
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

// Confirmation and error dialogs, guide popups, shake and tilt sensor
// controls, the loading overlay and the function (hanshu) edit actions.
abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView,
    LocalBcmView, SidebarVM.CallBack, KeyboardHeightObserver, HanshubarVM.CallBack {
    var hanshubarVM: HanshubarVM? = null

    open var handler: CreativeHandlerUtil<*>? = null

    var createUtils: CreateUtils? = null

    var isLoadFinish = false

    var nemoWebFlyoutShow = false
    var isFullScreen = false
    var hideLoading = false
    var videoInit = false
    var sidebarVM: SidebarVM? = null
    var sideBarInterface: SideBarInterface? = null

    var binding: CreativeBcmFragmentBinding? = null

    var bcmWeb: DWebView? = null

    /**
     * Flyout shown hides the editor, flyout hidden shows it with guide checks. The flag is
     * recorded after the change.
     */
    override fun onCreateViewLevelVisibleChange(type: Int, level: Int, flyoutShow: Boolean) {
        Log.d("nemo创作", "type:$type,Flyout是否显示:$flyoutShow")
        currentViewStateChanged(!flyoutShow, isShowGuide = true)
        nemoWebFlyoutShow = flyoutShow
    }

    /**
     * Same as the flyout case, but without guide checks.
     */
    fun localCreateViewLevelVisibleChange(type: Int, level: Int, subPageShow: Boolean) {
        Log.d("nemo创作", "type:$type,二级页面是否显示:$subPageShow")
        currentViewStateChanged(!subPageShow)
    }

    /**
     * isDel true shows the editor and bars at once. False hides them after an 80 ms post, and
     * skips the hide entirely when getHandler() returns null. The name reads the opposite way.
     */
    fun currentViewStateChanged(
        isDel: Boolean,
        hideloading: Boolean = false,
        isShowGuide: Boolean = false
    ) {
        val runnable = Runnable {
            if (isDel) {
                nemo.show()
                if (isLoadFinish) {
                    creative_bcm_btm_bar_box.visibility = View.VISIBLE
                    creative_bcm_title_box.visibility = View.VISIBLE
                    // closeAuto is set by finish(), so while closing the loading overlay stays up
                    // unless hideloading is passed.
                    if (closeAuto && !hideloading) {
                        creative_loading.root.visibility = View.VISIBLE
                        creative_loading.ivLoading.visibility = View.VISIBLE
                    } else {
                        creative_loading.ivLoading.visibility = View.GONE
                        creative_loading.root.visibility = View.GONE
                        hangBcmLoading.visibility = View.GONE
                    }

                    // The video stub is revealed only after its first initialisation, and never in
                    // fullscreen.
                    if (showVideoAfterLoading() && videoInit) {
                        if (!isFullScreen) {
                            vs_video.visibility = View.VISIBLE
                        }
                    }
                    if (isShowGuide) {
                        if (needGuideView()) {
                            //显示新手教程
                            if (sidebarVM?.canRevert != null && sidebarVM?.canRevert?.get()!! && worksEvent!!.type == 2 && !isInBlock()) {
                                showQuiteHanshu()
                            } else {
                                // The rework guide shows at most once, for type 2 only. The flag
                                // is stored right after the first showing.
                                if (!CreativeSprefUtil.hasShowGuideRework()) {
                                    if (worksEvent!!.type == 2) {
                                        showRunGuide()
                                        CreativeSprefUtil.showGuideRework()
                                    }
                                }
                            }

                        }
                    }
                } else {
                    // Before loading finishes, rl_bcm_loading and creative_loading.root are kept
                    // in opposite states.
                    rl_bcm_loading.visibility = if (showVideoAfterLoading()) {
                        creative_loading.root.visibility = View.VISIBLE
                        View.GONE
                    } else {
                        creative_loading.root.visibility = View.GONE
                        View.VISIBLE
                    }
                }
            } else {
                nemo.hide()
                guide_coding.visibility = View.GONE//隐藏掉Coding教程
                ll_nemo_common_error.visibility = View.GONE // 隐藏nemo一般性弹窗
                // Since lastStatus 0 is checked on its own, this reduces to fullscreen plus
                // lastStatus 0 or 1 or a non-empty errorMsg. A null sidebarVM gives a null
                // lastStatus, so errorMsg alone is then enough.
                if (isFullScreen &&
                    ((!TextUtils.isEmpty(createUtils?.errorMsg) && sidebarVM?.lastStatus != 0) ||
                            sidebarVM?.lastStatus == 1 || sidebarVM?.lastStatus == 0)
                ) {
                    //代码错误
                    ll_fullscreen_code_error.visibility = View.VISIBLE
                    fullscreen_code_start.visibility = View.VISIBLE
                    changeFullscreenLoadingVisible(false)
                    creative_loading.root.visibility = View.GONE
                    creative_loading.ivLoading.visibility = View.GONE
                    remove_fullscreen_code.clearAnimation()
                    show_fullscreen_code.clearAnimation()
                } else {
                    creative_loading.ivLoading.visibility = View.VISIBLE
                    creative_loading.root.visibility = View.VISIBLE
                }

                creative_bcm_btm_bar_box.visibility = View.GONE
                creative_bcm_title_box.visibility = View.GONE
            }

        }
        // Showing runs at once; hiding is delayed slightly
        if (isDel) {
            runnable.run()
        } else {
            getHandler()?.postDelayed(runnable, 80L)
        }
    }

    open fun showXuebanMao(isShow: Boolean?) {
        Log.d("nemo创作", "是否显示学伴猫:$isShow")

    }

    var worksEvent: WorksEvent? = null
    var closeAuto = false
    override fun showConfirmDialog(
        confirmDialogMsg: ConfirmDialogMsg,
        handler: CompletionHandler<Any>?
    ) {
        if (context != null) {
            // An empty noText selects a single-button tips pop. The handler is not passed there,
            // so no answer is sent back through it.
            if (TextUtils.isEmpty(confirmDialogMsg.noText)) {
                XPopup.Builder(context)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asCustom(
                        CanNotDeleteExtensionTipsPop(
                            context!!,
                            confirmDialogMsg.question,
                            confirmDialogMsg.yesText
                        )
                    )
                    .show()
            } else {

                // Both buttons dismiss first, then answer: no gives false, yes gives true. Back
                // and outside taps are disabled, so only a button closes it.
                val dialog =
                    CreateCustomDialogPopOne(
                        context!!,
                    ).contentStr(confirmDialogMsg.question)
                dialog.leftBtnStr(confirmDialogMsg.noText).rightBtnStr(confirmDialogMsg.yesText)
                    .setLeftClickListener {
                        dialog.dismiss()
                        handler?.complete(false)
                    }
                    .setRightClickListener {
                        dialog.dismiss()
                        handler?.complete(true)
                    }
                XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCustom(dialog)
                    .show()
            }
        }
    }

    /**
     * Save answers false and delete answers true, so the caller deletes the parameter blocks only
     * on true.
     */
    override fun showCleanCanshu(handler: CompletionHandler<Any>?) {
        if (context != null) {
            val dialog = CreateCustomDialogPopOne(context!!)
                .contentStr(getString(R.string.creative_nemo_delete_parameters_blocks))
            dialog.leftBtnStr(getString(R.string.creative_nemo_save))
                .rightBtnStr(getString(R.string.creative_nemo_delete))
                .setLeftClickListener {
                    dialog.dismiss()
                    handler?.complete(false)
                }
                .setRightClickListener {
                    dialog.dismiss()
                    handler?.complete(true)
                }
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(dialog)
                .show()
        }

    }

    /**
     * Save only closes the dialog and editing continues. Confirm exits without keeping changes,
     * through finishEditHanshu(false).
     */
    open fun showQuiteHanshu() {
        if (context != null) {
            val contentStr = getString(R.string.creative_nemo_quit_dialog)

            val dialog = CreateCustomDialogPopOne(context!!)
                .contentStr(contentStr)
            dialog.leftBtnStr(getString(R.string.creative_nemo_save))
                .rightBtnStr(getString(R.string.creative_nemo_exit_confirm))
                .setLeftClickListener {
                    dialog.dismiss()
                }
                .setRightClickListener {
                    exitHanshu()
                    dialog.dismiss()
                }
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(dialog)
                .show()
        }
    }


    /**
     * Left quits the error: it answers false and then toggles running. Right leaves fullscreen,
     * selects the faulty actor and sets status 1 on both sidebar holders before answering true.
     * sidebarVM!! throws if it is null.
     */
    override fun showBlcokErr(blockErrorMsg: BlockErrorMsg?, iscom: CompletionHandler<Any>?) {
        if (context != null) {
            val dialog = CreateCustomDialogPopOne(context!!)
                .contentStr(getString(R.string.creative_nemo_code_error))
            dialog.leftBtnStr(getString(R.string.creative_nemo_code_error_quite))
                .rightBtnStr(getString(R.string.creative_nemo_code_error_check))
                .setLeftClickListener {
                    dialog.dismiss()
                    iscom?.complete(false)
                    runOrStop()
                }
                .setRightClickListener {
                    // Orientation is restored before selecting the actor, so the selection happens
                    // outside fullscreen.
                    if (isFullScreen) changeScreenOrientation()
                    dialog.dismiss()
                    getCreateUtils()!!.selectErrorActor(blockErrorMsg)
                    sidebarVM!!.changeStatus(1)
                    this.getSideBarInterface()?.changeSWStatus(1)
                    iscom?.complete(true)

                }
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(dialog)
                .show()
        }
    }

    /**
     * The analytics hook is given the URL before the WebView load is issued, and this order is
     * kept.
     */
    open fun loadWorkspace() {
        bcmWeb?.apply {
            val url = CreateUtils.getCreativeWebViewUrl()
            JSHookAop.loadUrl(this, url)
            loadUrl(url)
        }
    }

    open fun showRunGuide() {
        if (context != null) {
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(FullScreenGuideReworkPop(context!!, View.OnClickListener {
                    runOrStop()
                }, true, true))
                .show()
        }
    }

    open fun runOrStop() {
        sidebarVM?.let {
            it.runOrStop()
        }
    }

    /**
     * Status 1 means block (code) view; a null sidebarVM counts as not in block.
     */
    override fun isInBlock(): Boolean {
        return sidebarVM != null && sidebarVM!!.lastStatus == 1
    }

    /**
     * Marks loading finished and detaches the loading root from rootLayout. Later visibility
     * changes on creative_loading.root then touch a view that is no longer in the layout.
     */
    open fun hideLoadingPop() {
        hideLoading = true
        isLoadFinish = true
        binding?.rootLayout?.removeView(binding?.creativeLoading?.root)
        // The rework guide takes priority. The video guide is considered only when it is not
        // shown. Each flag is stored before its popup so it is never offered twice.
        if (needGuideView() && worksEvent!!.type == 2 && !CreativeSprefUtil.hasShowGuideRework()) {
            CreativeSprefUtil.showGuideRework()
            showRunGuide()
        } else {
            if (needGuideView() && sideBarInterface != null && sideBarInterface!!.isHasVideo && !CreativeSprefUtil.hasShowGuideVideo()) {
                CreativeSprefUtil.showGuideVideo()
                if (context != null) {
                    XPopup.Builder(context)
                        .dismissOnBackPressed(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .asCustom(FullScreenGuildVideoPop(context!!, View.OnClickListener {
                            changeToVideo()
                        }))
                        .show()
                }
            }
        }
        // videoInit makes the video setup run once. It also moves both sidebar status holders to
        // 2.
        if (showVideoAfterLoading() && !videoInit) {
            initVideoView(binding?.vsVideo, R.id.vs_video)
            sideBarInterface?.apply {
                hasVideo()
            }
            videoInit = true
            sidebarVM?.changeStatus(2)
            sideBarInterface?.changeSWStatus(2)
        }
    }

    /**
     * The fragment's handler is passed to the accelerometer before updates start.
     */
    override fun startShakeLitstener() {
        accelerometer?.apply {
            setHandler(this@NewBcmFragment.handler)
            setShakeInterval(400)
            startShakeUpdates()
        }
    }

    override fun stopShakeLitstener() {
        accelerometer?.apply {
            stopShakeUpdates()
        }
    }

    /**
     * The tilt interval is 30 and the shake interval is 400, so the two listeners have separate
     * rates.
     */
    override fun startTiltLitstener() {
        accelerometer?.apply {
            setHandler(this@NewBcmFragment.handler)
            setQingxieInterval(30)
            startTiltUpdates()
        }
    }

    override fun stopTiltLitstener() {
        accelerometer?.apply {
            stopTiltUpdates()
        }
    }

    override fun openStylePanel(style: Int, actor: ActorVO?, handler: CompletionHandler<Any>?) {
        if (context != null) {
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(BlockChangeStylePop(context!!, actor, createUtils, style, handler))
                .show()
        }
    }

    var accelerometer: CreativeAccelerometer? = null

    open fun showSavingPop() {
        binding?.flProgress?.visibility = View.VISIBLE
    }

    open fun hideSavintPop() {
        binding?.flProgress?.visibility = View.GONE
    }


    /**
     * closeAuto is set before finishing, so a later show keeps the loading overlay visible.
     */
    open fun finish() {
        closeAuto = true
        activity?.finish()
    }

    /**
     * Returns "" when there is no works event. Returns null when the event exists but has no
     * workId.
     */
    override fun getWorkId(): String? {
        return if (worksEvent != null) {
            worksEvent?.workId
        } else ""
    }

    /**
     * Returns "" without createUtils, otherwise workUid as it is, which may be null.
     */
    open fun getWorkUid(): String? {
        return if (createUtils != null) {
            createUtils?.workUid
        } else ""
    }

    /**
     * The block error marker is hidden before undoing, so it does not outlive the change.
     */
    override fun clickHanshuRevoke() {
        createUtils?.let {
            it.hideBlockError()
            it.revokeBlock()
        }
    }

    override fun clickHanshuRestore() {
        createUtils?.let {
            it.hideBlockError()
            it.redoBlock()
        }
    }

    /**
     * Leaves edit mode and shows the editor views before finishing with true, which keeps the
     * edits.
     */
    override fun saveHanshu(view: View?) {
        CreativeCenterUtils.getInstance().sendEventLog(
            "函数编辑",
            "函数-保存",
            null
        )
        Log.d("nemo创作", "函数结束,显示学伴猫")
        hanshubarVM?.isEditHanshuModel?.set(false)
        currentViewStateChanged(true)
        createUtils?.let {
            it.finishEditHanshu(true)
        }
    }

    /**
     * Asks for confirmation only when there is something to revert. Both hanshubarVM!! and
     * canRevert.get()!! throw if null.
     */
    override fun quiteHanshu(view: View?) {
        CreativeCenterUtils.getInstance()
            .sendEventLog("函数编辑", "函数-取消", null)
        if (hanshubarVM!!.canRevert.get()!!) {
            showQuiteHanshu()
        } else {
            exitHanshu()
        }
    }

    /**
     * Same steps as saveHanshu, but finishes with false and discards the edits.
     */
    fun exitHanshu() {
        Log.d("nemo创作", "退出函数,显示学伴猫")
        hanshubarVM?.isEditHanshuModel?.set(false)
        currentViewStateChanged(true)
        createUtils?.let {
            it.finishEditHanshu(false)
        }
    }
}
