package com.melberix.creativecenter

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.customview.CmFullScreenBottomView
import com.melberix.creativecenter.customview.CmScreenSelectView
import com.melberix.creativecenter.customview.CmStageDashboardView
import com.melberix.creativecenter.customview.CreationGuideView
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.utils.CreateConfigManager
import com.melberix.creativecenter.utils.CreativeScreenUtils
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.view.SideBarInterface
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativecenter.vm.StageDashboardItemVM
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.dsbridge.DWebView
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.view.NewBcmView

abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView,
    LocalBcmView, SidebarVM.CallBack,
    KeyboardHeightObserver, HanshubarVM.CallBack {

    var bcmWeb: DWebView? = null

    var binding: CreativeBcmFragmentBinding? = null

    var guideView: CreationGuideView? = null

    var hideUploadAlways = false

    var isOtherClicking = false

    var notchMargin = 0

    var sideBarInterface: SideBarInterface? = null

    var sidebarVM: SidebarVM? = null

    var stageDashboardView: CmStageDashboardView? = null

    var webTopToolsView: CmScreenSelectView? = null

    var webViewBottomMargin = 0f

    var webViewLeftMargin = 0f

    var webViewRightMargin = 0f

    var webViewTopMargin = 0f

    var worksEvent: WorksEvent? = null

    val stageDashboardItemVM = StageDashboardItemVM()

    var pageStyle = 2

    //删除
    var revoke: ImageView? = null

    // 撤回
    var redo: ImageView? = null

    // webview顶部的栏，快捷删除和快捷撤回
    var flRevokeRedo: View? = null

    //积木删除
    var blockRevoke: ImageView? = null

    // 积木撤回
    var blockRedo: ImageView? = null

    var createUtils: CreateUtils? = null

    var currentStatus = 0

    //横屏底部按钮
    var cfbv: CmFullScreenBottomView? = null

    var isFullScreen = false



    /**
     * Updates both layouts from isFullScreen. It needs createUtils for the button and debug part,
     * but the notch padding, sidebar, guidelines and constraints are updated even when createUtils
     * is null.
     */
    fun changeLayout() {
        // 目标布局：isFullScreen 为 false 时切到横屏，这里不改写 isFullScreen
        val landscape = !isFullScreen
        val landScapeStage: Boolean = worksEvent?.isLandscapeStage == true

        createUtils?.let { u ->
            initFullScreenBottomView()
            if (landscape) {
                if (!CreateConfigManager.getInstance().isPad) {
                    flRevokeRedo?.visibility = View.VISIBLE
                }
                u.landscape()
            } else {
                flRevokeRedo?.visibility = View.GONE
                binding?.flDebug?.changeType(-1)
                u.endDebug()
                if(!landScapeStage){
                    // The upload button in ready() appears only when hideUploadAlways is false and
                    // showUploadButton() is true. isShowUpload below ignores hideUploadAlways.
                    cfbv?.ready(!hideUploadAlways && showUploadButton())
                }
                cfbv?.isShowUpload = (showUploadButton())
                binding?.flDebug?.hide()

                u.portrait()
            }

            // middle 只在横屏且 currentStatus 为 0 时显示
            binding?.middle?.visibility =
                if (landscape && currentStatus == 0)
                    View.VISIBLE else View.GONE

            //pageStyle 为 2 时先隐藏全部删除和撤回按钮
            if (pageStyle == 2) {
                revoke?.visibility = View.GONE
                redo?.visibility = View.GONE
                blockRevoke?.visibility = View.GONE
                blockRedo?.visibility = View.GONE
            }
            // The visibility of middle set above can be overridden here. With currentStatus -1 and
            // sidebarVM.lastStatus 0, middle follows the orientation alone.
            when (currentStatus) {
                -1 -> {
                    if(sidebarVM?.lastStatus == 0){
                        binding?.middle?.visibility = if (landscape) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    if (landscape) {
                        binding?.flDebug?.initData(createUtils, true)
                    }
                }

                0 -> {
                    if (CreateConfigManager.getInstance().isPad.not()) {
                        revoke?.visibility = View.VISIBLE
                        redo?.visibility = View.VISIBLE
                    }
                }

                1 -> {
                    // The block delete and redo buttons stay hidden while a guide view is
                    // attached.
                    if (CreateConfigManager.getInstance().isPad.not() && guideView == null) {
                        blockRevoke?.visibility = View.VISIBLE
                        blockRedo?.visibility = View.VISIBLE
                    }

                    createUtils?.showBlock(true)
                }

            }
        }

        // The notch inset goes on the left in landscape and on top in portrait. For example,
        // notchMargin 80 gives padding (80,0,0,0) or (0,80,0,0). When notchMargin is 0 the padding
        // is left as it was, not reset.
        if (landScapeStage.not() && isPageStyle() && notchMargin > 0) {
            activity?.window?.decorView?.setPadding(
                if (landscape) notchMargin else 0,
                if (landscape) 0 else notchMargin, 0, 0
            )
        }

        sidebarVM?.isLandModel?.set(landscape)
        if (landscape) {
            sideBarInterface?.visibility = View.VISIBLE
        } else {
            sideBarInterface?.visibility = View.GONE
        }
        // Inflates the web view stub only once. If the inflated view is not a DWebView, bcmWeb
        // stays null and a later call tries the stub again.
        if (bcmWeb == null)
            bcmWeb = binding?.bcmWeb?.viewStub?.inflate() as? DWebView


        // In landscape both guidelines sit at 0 so the web view can fill the height. Margins are
        // truncated, so 48.7 becomes 48 px.
        binding?.topLine?.setGuidelineBegin(if (landscape) 0 else webViewTopMargin.toInt())
        binding?.bottomLine?.setGuidelineEnd(if (landscape) 0 else webViewBottomMargin.toInt())

        notifyStageTopBottomViewVisible()

        // Receives the landscape flag, not the isFullScreen field. Keyboard events go to
        // stageDashboardView in landscape and to cfbv otherwise.
        changeKeyboardListener(landscape)

        // A landscape stage only repositions the current-actor bar. The web view and bottom view
        // constraints are kept.
        if (landScapeStage) {
            notifyLandscapeConstraintSet()
        } else {
            notifyPortraitConstraintSet(landscape)
        }

        changeKeyboardPopLocation()
    }

    /**
     * Does nothing when rootLayout is null. The offsets come from fullScreenWebViewContentPadding.
     */
    fun notifyLandscapeConstraintSet() {
        val c = ConstraintSet()
        binding?.rootLayout?.let { rl ->
            c.clone(rl)
            c.connect(
                R.id.ll_current_actor,
                ConstraintSet.LEFT,
                R.id.left_guide_line,
                ConstraintSet.LEFT,
                fullScreenWebViewContentPadding.left
            )
            c.connect(
                R.id.ll_current_actor,
                ConstraintSet.TOP,
                R.id.top_line,
                ConstraintSet.TOP,
                fullScreenWebViewContentPadding.top
            )
            c.applyTo(binding?.rootLayout)
        }
    }



    /**
     * All zero by default, so the actor bar sits exactly on the guidelines until this is set.
     */
    var fullScreenWebViewContentPadding = Rect(0, 0, 0, 0)
    /**
     * Runs the setup only once, when cfbv is null. The cast is non-null, so binding and its stub
     * must be present on that first call. The view starts GONE.
     */
    fun initFullScreenBottomView() {
        if (cfbv == null) {
            cfbv = binding?.cfbv?.viewStub?.inflate() as CmFullScreenBottomView
            cfbv?.isBindingView = worksEvent?.isLandscapeStage == true
            cfbv?.stageDashboardItemVM = stageDashboardItemVM
            cfbv?.isShowUpload = (showUploadButton())
            cfbv?.bindData(
                createUtils,
                this,
                binding?.cav,
                binding?.ivArrowDown,
                binding?.clKeyboard
            )
            cfbv?.visibility = View.GONE
            if (worksEvent?.isLandscapeStage == true) {
                // The dashboard is bound at most once, and only during that first cfbv setup.
                if(stageDashboardView?.isBindData() == false){
                    stageDashboardView?.bindData(
                        createUtils,
                        this,
                        binding?.cav,
                        binding?.ivArrowDown,
                        binding?.clKeyboard
                    )
                    stageDashboardView?.ready()
                }
            }
        }
    }


    /**
     * Acts only in landscape style. The tool bar and dashboard are hidden in full screen or when
     * currentStatus is 1.
     */
    fun notifyStageTopBottomViewVisible() {
        if (isLandscapeStyle()) {
            if (isFullScreen || currentStatus == 1) {
                webTopToolsView?.visibility = View.GONE
                stageDashboardView?.visibility = View.GONE
            } else {
                webTopToolsView?.visibility = View.VISIBLE
                stageDashboardView?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Refuses the click while isOtherClicking is true. Otherwise it runs doOtherClick and allows
     * it.
     */
    override fun checkCanClickVideo(): Boolean {
        return if (isOtherClicking) {
            false
        } else {
            doOtherClick()
            true
        }
    }



    fun changeKeyboardListener(isFullScreen: Boolean) {
        if (isFullScreen) {
            binding?.cav?.setCmListener(stageDashboardView)
        } else {
            binding?.cav?.setCmListener(cfbv)
        }
    }

    /**
     * The isFullScreen parameter is the landscape flag passed by changeLayout. The bottom view is
     * always pinned under bottom_line at full width.
     */
    fun notifyPortraitConstraintSet(isFullScreen: Boolean) {
        val c = ConstraintSet()
        c.clone(binding?.rootLayout)
        c.connect(R.id.cfbv_inflated, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        c.connect(R.id.cfbv_inflated, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        c.connect(R.id.cfbv_inflated, ConstraintSet.TOP, R.id.bottom_line, ConstraintSet.BOTTOM)

        c.constrainWidth(R.id.cfbv_inflated, ConstraintSet.MATCH_CONSTRAINT)
        c.constrainHeight(R.id.cfbv_inflated, ConstraintSet.WRAP_CONTENT)
        if (isFullScreen) {
            c.connect(R.id.bcm_web_inflated, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            c.connect(R.id.bcm_web_inflated, ConstraintSet.LEFT, R.id.left_guide_line, ConstraintSet.RIGHT, 0)
            c.connect(R.id.bcm_web_inflated, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
            c.connect(R.id.bcm_web_inflated, ConstraintSet.TOP, R.id.top_line, ConstraintSet.TOP)
            c.constrainWidth(R.id.bcm_web_inflated, ConstraintSet.MATCH_CONSTRAINT)
            c.constrainHeight(R.id.bcm_web_inflated, ConstraintSet.MATCH_CONSTRAINT)
        } else {
            c.connect(R.id.bcm_web_inflated, ConstraintSet.BOTTOM, R.id.bottom_line, ConstraintSet.TOP)
            c.connect(R.id.bcm_web_inflated, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, webViewLeftMargin.toInt())
            c.connect(R.id.bcm_web_inflated, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, webViewRightMargin.toInt())
            c.connect(R.id.bcm_web_inflated, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, webViewTopMargin.toInt())
            c.constrainWidth(R.id.bcm_web_inflated, ConstraintSet.MATCH_CONSTRAINT)
            c.constrainHeight(R.id.bcm_web_inflated, ConstraintSet.MATCH_CONSTRAINT)

            // A configured portrait height replaces the top constraint, so the web view hangs from
            // bottom_line with a fixed dp height.
            createUtils?.stagePositionBean?.portrait?.fullscreen?.let {
                c.constrainHeight(R.id.bcm_web_inflated, CreativeScreenUtils.dp2px(it.height))
                c.clear(R.id.bcm_web_inflated, ConstraintSet.TOP)
            }

            // With a 16.9 margin and padding.left 8, the left offset is 16 + 8 = 24 px.
            c.connect(R.id.ll_current_actor, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, webViewLeftMargin.toInt() + fullScreenWebViewContentPadding.left)
            c.connect(R.id.ll_current_actor, ConstraintSet.TOP, R.id.top_line, ConstraintSet.TOP, fullScreenWebViewContentPadding.top)
        }


        c.applyTo(binding?.rootLayout)
    }


    override fun statusChanged(currentStatus: Int) {
        // Forwards to the two-argument overload with false.
        this.statusChanged(currentStatus, false)
    }
}
