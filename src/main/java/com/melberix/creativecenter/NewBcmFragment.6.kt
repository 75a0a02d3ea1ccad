package com.melberix.creativecenter

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.customview.CmFullScreenBottomView
import com.melberix.creativecenter.customview.CmScreenSelectView
import com.melberix.creativecenter.customview.CmStageDashboardView
import com.melberix.creativecenter.customview.CreationGuideView
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.utils.CreateConfigManager
import com.melberix.creativecenter.utils.CreativeGlideUtils
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.view.SideBarInterface
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativestore.bean.ActorVO
import com.melberix.creativestore.dsbridge.DWebView
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.view.NewBcmView

/**
 * 创作页面fragment
 */
abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView, LocalBcmView, SidebarVM.CallBack, KeyboardHeightObserver, HanshubarVM.CallBack {
    var isFullScreen = false
    var binding: CreativeBcmFragmentBinding? = null
    var guideView: CreationGuideView? = null
    var videoInit = false
    var bcmWeb: DWebView? = null

    var revoke: ImageView? = null
    var redo: ImageView? = null
    var blockRevoke: ImageView? = null
    var blockRedo: ImageView? = null
    var webTopToolsView: CmScreenSelectView? = null

    var sideBarInterface: SideBarInterface? = null
    var stageDashboardView: CmStageDashboardView? = null

    // 全屏播放时的底部栏
    var cfbv: CmFullScreenBottomView? = null

    var currentStatus = 0
    var createUtils: CreateUtils? = null
    var pageStyle = 2

    fun statusChanged(checkStatus: Int, isFromBlockImportOrCode: Boolean = false) {
        // Without createUtils the call is a no-op, and currentStatus keeps its old value.
        createUtils ?: return
        // When the change comes from a block import or code, the block error stays visible, and
        // the stop and currentViewStateChanged steps in the branches are skipped.
        if (!isFromBlockImportOrCode) {
            createUtils!!.hideBlockError()
        }
        // onStatusChange gets the old and new status before currentStatus is overwritten below,
        // and only when the status actually changes.
        if (checkStatus != currentStatus) {
            onStatusChange(currentStatus, checkStatus)
        }
        // onStatusChangeFromRun fires only when leaving STATUS_RUN, so it must be checked before
        // currentStatus is updated.
        if (currentStatus == CreateConstant.WebviewCheckStatus.STATUS_RUN && checkStatus != CreateConstant.WebviewCheckStatus.STATUS_RUN) {
            onStatusChangeFromRun()
        }
        currentStatus = checkStatus

        // With pageStyle 2, all four undo/redo buttons are hidden first, and the branch below
        // shows only the pair that belongs to the new status.
        if (pageStyle == 2) {
            revoke?.visibility = View.GONE
            redo?.visibility = View.GONE
            blockRedo?.visibility = View.GONE
            blockRevoke?.visibility = View.GONE
        }

        when (checkStatus) {
            CreateConstant.WebviewCheckStatus.STATUS_CREATE -> {
                Log.d("nemo创作", "进入STATUS_CREATE")
                if (!CreateConfigManager.getInstance().isPad) {
                    revoke?.visibility = View.VISIBLE
                    redo?.visibility = View.VISIBLE
                }
                binding?.vsVideo?.visibility = View.GONE
                hideVideo()
                if (!isFullScreen) {
                    binding?.flDebug?.hide()
                    binding?.middle?.visibility = View.VISIBLE
                    webTopToolsView?.visibility = View.VISIBLE
                    stageDashboardView?.visibility = View.VISIBLE
                }
                webTopToolsView?.setEnable(true)
                // Dashboard views are enabled only when a current actor exists and is not the
                // background; a null actor counts as disabled.
                stageDashboardView?.setDashViewsEnable(createUtils?.currentActor?.isBackground == false)

                if (!isFromBlockImportOrCode) {
                    createUtils?.stop()
                    currentViewStateChanged(false, true)
                }
                createUtils?.showBlock(false)
            }
            CreateConstant.WebviewCheckStatus.STATUS_BLOCK -> {
                Log.d("nemo创作", "进入STATUS_BLOCK")
                // Block undo/redo appear only on non-pad devices and only while no creation guide
                // is showing.
                if (!CreateConfigManager.getInstance().isPad && guideView == null) {
                    blockRevoke?.visibility = View.VISIBLE
                    blockRedo?.visibility = View.VISIBLE
                }
                binding?.vsVideo?.visibility = View.GONE
                hideVideo()
                if (!isFullScreen) {
                    createUtils?.showBlock(true)
                }
                if (!isFromBlockImportOrCode) {
                    createUtils?.stop()
                    currentViewStateChanged(!isFullScreen)
                }
                afterGuideAction("change_block")

                binding?.middle?.visibility = View.GONE
                webTopToolsView?.visibility = View.GONE
                stageDashboardView?.visibility = View.GONE

                binding?.flDebug?.hide()
                if (createUtils?.currentActor != null) {
                    sideBarInterface?.setCurrentAcotr(createUtils!!.getStyleUrl(createUtils!!.currentActor!!.current_style_id), createUtils!!.currentActor!!.isBackground)
                }

                cancelStageGuideMode()
            }
            CreateConstant.WebviewCheckStatus.STATUS_RUN -> {
                Log.d("nemo创作", "进入STATUS_RUN")
                binding?.vsVideo?.visibility = View.GONE
                hideVideo()
                createUtils?.play()
                currentViewStateChanged(false)
                createUtils?.showBlock(false)
                webTopToolsView?.setEnable(false)
                stageDashboardView?.setDashViewsEnable(false)

                if (!isFullScreen) {
                    binding?.flDebug?.initData(createUtils, false)
                    webTopToolsView?.visibility = View.VISIBLE
                    stageDashboardView?.visibility = View.VISIBLE
                }
                cancelStageGuideMode()
            }
            // The video stub is inflated only the first time and only if hasVideo(); videoInit
            // keeps later entries from inflating it again.
            2 -> {
                if (hasVideo() && !videoInit) {
                    initVideoView(binding?.vsVideo, R.id.vs_video)
                    videoInit = true
                }
                binding?.vsVideo?.visibility = View.VISIBLE
                showVideo()
                binding?.flDebug?.hide()
            }
        }
        showUploader()
    }

    open fun isRuning(): Boolean {
        return currentStatus == CreateConstant.WebviewCheckStatus.STATUS_RUN
    }

    override fun showUploader() {
        // The upload entry shows only while running and while flDebug reports type -1.
        sideBarInterface?.showUpload(currentStatus == CreateConstant.WebviewCheckStatus.STATUS_RUN && binding?.flDebug?.type == -1)
    }

    override fun clickUpload(view: View) {
        CreativeCenterUtils.getInstance().sendEventLog("运行状态", "运行-发布", null)
        runOrStop()
        onUploadButtonClick(1)
    }

    override fun clickBottomUpload(view: View) {
        CreativeCenterUtils.getInstance().sendEventLog("运行状态-全屏", "全屏运行-发布", null)
        runOrStop()
        onUploadButtonClick(2)
    }

    override fun clickScreen() {
        if (binding?.middle?.isScreenEditShow() == true) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-屏幕关", null)
            // The event is logged in every style, but the scene edit panel is toggled only in
            // portrait style.
            if (isPortraitStyle()) {
                binding?.middle?.hideSceneEdit()
                sideBarInterface?.setScreenSelect(false)
            }
        } else {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-屏幕开", null)
            if (isPortraitStyle()) {
                binding?.middle?.showSceneEdit()
                sideBarInterface?.setScreenSelect(true)
            }
        }
    }

    override fun clickHead() {
        createUtils?.hideBlockError()
        // Acts as a toggle: closing the selector restores the view state with true, and opening it
        // passes false.
        if (sideBarInterface != null && sideBarInterface!!.isShowSlectcor) {
            sideBarInterface!!.hideSlectcor()
            binding?.flBlockActor?.hide()

            currentViewStateChanged(true)
        } else {
            CreativeCenterUtils.getInstance().sendEventLog("积木编辑", "积木-切换角色", null)
            sideBarInterface?.showSlectcor()

            binding?.flBlockActor?.initData(createUtils, bcmWeb)
            binding?.flBlockActor?.show()

            currentViewStateChanged(false)
        }
    }

    open fun hideSideBarCover() {
        binding?.sidebarCover?.visibility = View.GONE
    }


    override fun refreshCutActorView() {
        if (createUtils == null) return
        val isScreenPlay = (getCreationMode().mode == 1)
        // Requires currentScene to be non-null once createUtils exists.
        var defaultId: String? = createUtils!!.currentScene!!.currentActorId
        // With no stored actor id, the first non-background actor becomes the default and is
        // written back to the scene. In screen-play mode (mode 1), actors hidden in edit are
        // skipped.
        if (TextUtils.isEmpty(defaultId)) {
            for (actorVO in createUtils!!.actors) {
                if (isScreenPlay && actorVO.isHidden_in_edit) continue
                if (!actorVO.isBackground) {
                    defaultId = actorVO.id
                    createUtils!!.currentScene!!.currentActorId = defaultId
                    break
                }
            }
        }
        // Falls back in order: the current actor when the id is still empty, then getActorById,
        // then a scan of actors, then the first actor. That last step needs at least one actor.
        val element = if (defaultId.isNullOrEmpty() && createUtils?.currentActor != null) {
            createUtils?.currentActor
        } else {
            var ele = createUtils!!.getActorById(defaultId)
            if (ele == null) {
                // The scan does not break, so the last actor with a matching id wins.
                for (vo in createUtils!!.actors) {
                    if (vo.id == defaultId) {
                        ele = vo
                    }
                }
                if (ele == null) ele = createUtils!!.actors[0]
            }
            ele
        }
        if (element != null) {
            createUtils!!.selectActor(element, true)
            visibleLLCurrentActorPopTitle(element)
            cfbv?.changeCurrentSelectActor(element)
            stageDashboardView?.changeCurrentSelectActor(element)
        }

        changeKeyboardPopLocation()
    }

    fun visibleLLCurrentActorPopTitle(currentActor: ActorVO?) {
        currentActor ?: return
        binding?.tvCutActorName?.text = currentActor.name
        CreativeGlideUtils.load(createUtils?.getStyleUrl(currentActor.current_style_id), binding?.ivCutActorHeader)
        // The name and header image are always refreshed, but the bar itself is shown only in full
        // screen.
        if (isFullScreen) {
            binding?.llCurrentActor?.visibility = View.VISIBLE
        }
    }

    override fun hideCutActorView() {
        binding?.llCurrentActor?.visibility = View.GONE
    }
}
