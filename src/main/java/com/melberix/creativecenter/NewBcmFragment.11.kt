package com.melberix.creativecenter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.sketch.utils.UiUtil
import com.melberix.creativecenter.bean.GuideHighlightInfo
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.customview.CmFullScreenBottomView
import com.melberix.creativecenter.customview.CmStageDashboardView
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.pop.FullScreenEditPop
import com.melberix.creativecenter.pop.FullScreenEditPopLongText
import com.melberix.creativecenter.utils.CreativeHandlerUtil
import com.melberix.creativecenter.utils.CreativeMicUtils
import com.melberix.creativecenter.utils.CreativePermissionNoticeTool
import com.melberix.creativecenter.utils.CreativeSprefUtil
import com.melberix.creativecenter.utils.CreativeToastUtil
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.view.SideBarInterface
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativecenter.vm.StageDashboardItemVM
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.bean.AddBroadcastMsg
import com.melberix.creativestore.bean.AnnotateBlockMsg
import com.melberix.creativestore.bean.TheateConfigInfo
import com.melberix.creativestore.dsbridge.CompletionHandler
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.view.NewBcmView
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation

abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView, LocalBcmView, SidebarVM.CallBack, KeyboardHeightObserver, HanshubarVM.CallBack {
    @JvmField var binding: CreativeBcmFragmentBinding? = null
    @JvmField var sideBarInterface: SideBarInterface? = null
    @JvmField val mic = CreativeMicUtils()
    @JvmField var createUtils: CreateUtils? = null
    @JvmField var redo: ImageView? = null
    @JvmField var blockRedo: ImageView? = null
    @JvmField var revoke: ImageView? = null
    @JvmField var blockRevoke: ImageView? = null
    @JvmField var sidebarVM: SidebarVM? = null
    @JvmField var cfbv: CmFullScreenBottomView? = null
    @JvmField var stageDashboardView: CmStageDashboardView? = null
    @JvmField var guideHighlightInfos: Array<GuideHighlightInfo?>? = null
    @JvmField val stageDashboardItemVM = StageDashboardItemVM()
    @JvmField var hanshubarVM: HanshubarVM? = null
    @JvmField var completionHandler: CompletionHandler<String>? = null
    @JvmField var currentStatus = 0
    @JvmField var handler: CreativeHandlerUtil<*>? = null
    @JvmField var isOtherClicking = false

    //open BcmMode
    @JvmField var bcmMode = globalOpenBcmMode

    override fun editBlockFoldName(msg: AnnotateBlockMsg?, handler: CompletionHandler<Any>?) {
        context?.let {
            XPopup.Builder(it).autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(
                    FullScreenEditPop(it, getWorkUid(), 13)
                        .setDisplayName(msg?.text)
                        .listen(EditBlockFoldNameListener(handler))
                ).show()
        }
    }


    override fun annotateBlock(
        annotateBlockMsg: AnnotateBlockMsg,
        completionHandler: CompletionHandler<Any>
    ) {
        context?.let {
            XPopup.Builder(it).autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(
                    FullScreenEditPopLongText(
                        it,
                        getWorkUid(),
                        13
                    )
                        .setDiaplayName(annotateBlockMsg.text)
                        .listen(AnnotateBlockListener(completionHandler))
                ).show()
        }
    }

    override fun addBroadcaset(
        addBroadcastMsg: AddBroadcastMsg,
        completionHandler: CompletionHandler<Any>
    ) {
        // A second call within 1000 ms returns here, and completionHandler is not completed for
        // that call.
        if (UiUtil.isFastClick(1000)) {
            return
        }
        context?.let {
            XPopup.Builder(it)
                .autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(FullScreenEditPop(
                    it,
                    getWorkUid(),
                    4
                ).setPools(addBroadcastMsg.names, null)
                    .listen(object : FullScreenEditPop.InputStatusListener {
                        override fun onCancel() {
                            completionHandler.complete()
                        }

                        // Only onDoneVariable acts on the entered text; this callback is left
                        // empty.
                        override fun onDone(v: String) {}
                        override fun onDoneVariable(v: String, canCommit: Boolean) {
                            // An empty name finishes the request without adding a broadcast, the
                            // same as cancelling.
                            if (TextUtils.isEmpty(v)) {
                                completionHandler.complete()
                            } else {
                                getCreateUtils()?.addBroadcast(v, completionHandler)
                            }
                        }
                    })).show()
        }
    }

    override fun deleteActor(index: Int) {
        // The actor list, the full-screen bottom bar and the stage dashboard are all notified of
        // the same removal.
        binding?.middle?.adapter?.notifyItemRemoved(index)
        cfbv?.notifyActorRemove()
        stageDashboardView?.notifyActorRemove()
    }

    override fun fullScreen() {
        // Drops the call while another click is still being handled; doOtherClick marks the new
        // one as in progress.
        if (isOtherClicking) {
            return
        }
        doOtherClick()
        val status = sidebarVM!!.currentStatus.get()
        // A null status or any value other than -1 is logged under the stage-editing category;
        // only -1 is logged under the running category. The `!!` throws if sidebarVM has not been
        // set.
        if (status == null || status != -1) {
            CreativeCenterUtils.getInstance()
                .sendEventLog("舞台编辑-横屏", "舞台-全屏", null)
        } else {
            CreativeCenterUtils.getInstance()
                .sendEventLog("运行状态", "运行-全屏", null)
        }

        changeScreenOrientation()
    }

    override fun actorAddInfo(index: Int) {
        binding?.middle?.adapter?.notifyItemInserted(index)
    }

    override fun updateScenList(sceneIndex: Int) {
        binding?.middle?.updateSceneList(sceneIndex)
        binding?.flBlockActor?.sceneAdapter?.setCurrentPosition(sceneIndex)
        // The whole scene list is redrawn so the new current position shows up.
        binding?.flBlockActor?.sceneAdapter?.notifyDataSetChanged()
        // A scene change always ends the stage guide mode.
        cancelStageGuideMode()
    }

    fun cancelStageGuideMode() {
        // Model 2 is the guide mode; clickGuides is called to leave it.
        if (stageDashboardView != null && stageDashboardView!!.getCurrentModel() == 2) {
            stageDashboardView!!.clickGuides(stageDashboardView!!)
        }
    }

    override fun sceneScrollTo(position: Int) {
        binding?.middle?.sceneScrollto(position, true)
    }

    override fun actorScrollTo(position: Int) {
        // The previous actor leaves edit mode before the list scrolls to the new one.
        binding?.middle?.adapter?.lastActor?.editStatus = false
        binding?.middle?.actorScrollto(position, true)
        val currentActor = createUtils?.currentActor
        if (currentActor != null) {
            if (sideBarInterface != null) {
                sideBarInterface?.setCurrentAcotr(
                    createUtils!!.getStyleUrl(currentActor.current_style_id),
                    currentActor.isBackground
                )
            }

            cfbv?.changeCurrentSelectActor(currentActor)
            stageDashboardView?.changeCurrentSelectActor(currentActor)

            // In landscape while running (status -1), the dashboard controls, centre point and
            // grid are disabled.
            if (isLandscapeStyle() && currentStatus == -1) {
                stageDashboardView?.setDashViewsEnable(false)
                stageDashboardItemVM.centerPEnable.set(false)
                stageDashboardItemVM.gridEnable.set(false)
            }
        }
    }

    override fun newComerBlockGuideFinish() {
        hideSideBarCover()
        CreativeSprefUtil.showGuideRework()
        showNewBeeRunGuide(resources.getString(R.string.creative_nemo_click_start_to_run))
    }

    override fun loadBcmDone() {
        CreativeStoreUtils.getInstance().sendEventLog(" bcm加载完成")
        hideSavintPop()
        hideLoadingPop()
        // The mic is given the work uid only after the block editor has finished loading.
        mic.setCurWorkUid(getWorkUid())
    }

    override fun undoAndRedoStatus(canRevert: Boolean, canRedo: Boolean) {
        // The icons are changed in a posted task, so if revoke is null the redo icon is not
        // updated either. The view-model flags below are set at once.
        revoke?.post {
            revoke?.setImageResource(if (canRevert) R.drawable.creative_icon_create_back else R.drawable.creative_icon_create_back_unable)
            redo?.setImageResource(if (canRedo) R.drawable.creative_icon_create_revert else R.drawable.creative_icon_create_revert_unable)
        }
        sidebarVM?.canRedo?.set(canRedo)
        sidebarVM?.canRevert?.set(canRevert)
    }

    override fun blockUndoAndRedoStatus(canRevert: Boolean, canRedo: Boolean) {
        blockRevoke?.setImageResource(if (canRevert) R.drawable.creative_icon_create_back else R.drawable.creative_icon_create_back_unable)
        blockRedo?.setImageResource(if (canRedo) R.drawable.creative_icon_create_revert else R.drawable.creative_icon_create_revert_unable)
        // While a function is being edited, the undo and redo state goes to the function bar
        // instead of the sidebar. The `!!` throws if isEditHanshuModel holds null.
        if (hanshubarVM != null && hanshubarVM!!.isEditHanshuModel.get()!!) {
            hanshubarVM?.canRedo?.set(canRedo)
            hanshubarVM?.canRevert?.set(canRevert)
        } else {
            sidebarVM?.blockCanRedo?.set(canRedo)
            sidebarVM?.blockCanUndo?.set(canRevert)
        }
    }

    override fun stopMic() {
        getMic().stopRecording()
    }

    override fun startMic() {
        if (activity != null) {
            // Any recording still in progress is stopped before the handler is replaced and a new
            // recording is started.
            getMic().stopRecording()
            getMic().setHandler(getHandler())
            getMic().requestAuthorization(requireActivity(),
                object : CreativePermissionNoticeTool.PermissionCallBack {
                    override fun onAgree() {
                        mic.prepareRecording()
                        mic.startRecording(0.3f)
                    }

                    override fun onDenyRequestAndDontShow() {
                        runOrStop()
                    }

                    override fun onDenyRequest() {
                        // Only a running session (status -1) is toggled by runOrStop; the toast is
                        // shown whatever the status is.
                        if (sidebarVM != null && sidebarVM!!.currentStatus != null) {
                            val integer = sidebarVM!!.currentStatus.get()
                            if (integer != null) {
                                if (integer == -1) {
                                    runOrStop()
                                }
                            }
                        }
                        CreativeToastUtil.showDefaultShortToast(
                            context,
                            R.string.creative_permission_cannot_running
                        )
                    }
                })
            getMic().prepareRecording()
            getMic().startRecording(0.3f)
        }
    }

    override fun getOpenBcmMode(): Int {
        return bcmMode
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun initTheateConfig(): TheateConfigInfo {
        val creationMode = getCreationMode()
        // Mode 1 gives "hidden" and sets the first flag, mode 2 gives "translucent" and sets the
        // last flag, and any other mode gives "visible" with both flags false.
        return TheateConfigInfo(creationMode.mode == 1,
            when (creationMode.mode) {
                1 -> "hidden"
                2 -> "translucent"
                else -> "visible"
            }, creationMode.mode == 2)
    }

    override fun needHideWhenLock(): Boolean {
        // Agrees with initTheateConfig: true only for mode 2, the translucent case.
        return getCreationMode().mode == 2
    }

    open fun getRootView(): ConstraintLayout? {
        return binding?.rootLayout
    }

    open fun showGuideView(vararg typeInfos: GuideHighlightInfo) {
        // The arguments are copied into a new nullable array of the same size before
        // initHighLightPosition reads guideHighlightInfos.
        guideHighlightInfos = arrayOfNulls(typeInfos.size)
        System.arraycopy(typeInfos, 0, guideHighlightInfos, 0, typeInfos.size)
        initHighLightPosition()
    }
}
