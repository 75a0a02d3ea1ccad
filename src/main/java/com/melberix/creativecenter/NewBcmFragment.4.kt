package com.melberix.creativecenter

import android.graphics.Rect
import android.view.View
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.customview.CmFullScreenBottomView
import com.melberix.creativecenter.customview.CmStageDashboardView
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.event.RectEvent
import com.melberix.creativecenter.synergic.SynergicHelper
import com.melberix.creativecenter.utils.CreateConfigManager
import com.melberix.creativecenter.utils.CreativeHandlerUtil
import com.melberix.creativecenter.utils.CreativeScreenUtils
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.creativestore.bean.CreativeStoreLocaleInfo
import com.melberix.creativestore.bean.MetaVO
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.dsbridge.DWebView
import com.melberix.creativestore.listener.BaseCloudDownloadListener
import com.melberix.creativestore.listener.CheckIsValidCallBack
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.view.NewBcmView
import com.melberix.team.listener.SynergicCheckedStatusListener
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit

abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView, LocalBcmView, SidebarVM.CallBack, KeyboardHeightObserver, HanshubarVM.CallBack {
    var isKeyboadShow = false

    var isFullScreen = false

    var bcmWeb: DWebView? = null

    var sidebarVM: SidebarVM? = null

    var binding: CreativeBcmFragmentBinding? = null
    var cfbv: CmFullScreenBottomView? = null
    var stageDashboardView: CmStageDashboardView? = null
    var mHelper: SynergicHelper? = null

    var webViewTopMargin = 0f
    var webViewBottomMargin = 0f
    var webViewLeftMargin = 0f
    var webViewRightMargin = 0f

    var handler: CreativeHandlerUtil<*>? = null

    /**
     *  加载逻辑统一管理
     */
    var createUtils: CreateUtils? = null

    var isOtherClicking: Boolean = false

    var worksEvent: WorksEvent? = null

    fun initCreateUtils(listener: BaseCloudDownloadListener) {
        try {
            val bgName = resources.getString(R.string.creative_default_bg_name)
            val wName = resources.getString(R.string.creative_default_work_name)
            val creativeStoreLocaleInfo = CreativeStoreLocaleInfo(bgName, wName)
            val tmpbcmWeb = bcmWeb
            val tmpWE = worksEvent
            // createUtils is built only when both the web view and the works event are set;
            // otherwise it keeps its previous value. Exceptions are printed, not rethrown.
            if (tmpbcmWeb != null && tmpWE != null) {
                createUtils =
                    CreateUtils(
                        tmpWE, this,
                        tmpbcmWeb,
                        creativeStoreLocaleInfo, listener
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 点击运行或停止
     *
     */
    open override fun clickRunOrStop() {
        if (sidebarVM != null) {
            // A null or negative status is logged as a stop, but runOrStop runs in every case.
            if (sidebarVM?.currentStatus?.get() != null && sidebarVM?.currentStatus?.get()!! >= 0) {
                afterGuideAction("run")
                if (sidebarVM?.currentStatus?.get() == 1) {
                    CreativeCenterUtils.getInstance().sendEventLog("积木编辑", "积木-运行", null)
                } else if (sidebarVM?.currentStatus?.get() == 0) {
                    CreativeCenterUtils.getInstance()
                        .sendEventLog("舞台编辑-横屏", "舞台-运行", null)
                }
            } else {
                CreativeCenterUtils.getInstance()
                    .sendEventLog("运行状态", "运行-停止", null)
            }
            sidebarVM?.runOrStop()
        }
    }

    /**
     * 初始化合作协同
     *
     * @param helper
     * @param retrofit
     */
    open fun initSynergic(helper: SynergicHelper, retrofit: Retrofit?) {
        mHelper = helper
        mHelper?.setCheckListener(object : SynergicCheckedStatusListener {
            override fun toggle(isChecked: Boolean) {
                // The message helper is built only when checked and a sender is available.
                if (isChecked && getCreateUtils() != null) {
                    val sender = mHelper?.getMSender()
                    if (sender != null) {
                        getCreateUtils()!!.buildSynergicMsgHelper(sender)
                    }
                }
            }
        })
        // Synergy starts only if createUtils already exists, so initCreateUtils must run first.
        // The check listener is registered either way.
        if (retrofit != null && createUtils != null && mHelper != null) {
            val workUid: String = createUtils!!.getWorkUid()
            mHelper?.initSynergic(retrofit, workUid)
        }
    }

    /**
     * With no handler, no timeout is scheduled.
     */
    fun startLoadTimeout(delayMillis: Long) {
        handler?.postDelayed(loadingTimeoutRunnable, delayMillis)
    }

    /**
     * Fires an error only if loading has not finished by the deadline.
     */
    val loadingTimeoutRunnable = object : Runnable {
        override fun run() {
            if (!isLoadFinish) {
                onLoadBcmError(RuntimeException("Load time out."))
            }
        }
    }

    fun cancelCLKeyboard() {
        binding?.clKeyboard?.visibility = View.GONE
        // In landscape, the dashboard that gets cleared depends on full screen; portrait always
        // clears cfbv.
        if (isLandscapeStyle()) {
            if (isFullScreen) {
                cfbv?.cancelAllDashBtnSelected()
            } else {
                stageDashboardView?.cancelAllDashBtnSelected()
            }
        } else {
            cfbv?.cancelAllDashBtnSelected()
        }
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        // The first reported height becomes the baseline (-9999 marks it unset), so later heights
        // are measured as growth over it.
        if (mInitHeight == -9999) {
            mInitHeight = height
        }
        // Zero screen constants mean the size is not known yet; the threshold would be 0, so
        // nothing is reported.
        if (CreativeStoreConstants.SYSTEM_LAND_HEIGHT != 0 && CreativeStoreConstants.SYSTEM_WIDTH != 0) {
            // orientation 为 2 时按横屏高度计算，否则按屏幕宽度计算
            val isLandscape = orientation == 2
            val screenHeight =
                if (isLandscape) CreativeStoreConstants.SYSTEM_LAND_HEIGHT else CreativeStoreConstants.SYSTEM_WIDTH
            // The keyboard counts as shown once height grows by more than a quarter of the screen
            // dimension; with screenHeight 1080 the growth must exceed 270.
            if (createUtils != null && height - mInitHeight > screenHeight / 4) {
                isKeyboadShow = true
                createUtils!!.onKeyboardShow()
            } else if (createUtils != null && isKeyboadShow) {
                createUtils!!.onKeyboardHdie()
                isKeyboadShow = false
            }
            val rect = Rect()
            // Only bottom is set, to the growth over the baseline; the other edges stay 0.
            rect.bottom = height - mInitHeight
            EventBus.getDefault().post(RectEvent(getWorkUid(), rect))
        }
    }

    /**
     *  撤销
     */
    override fun clickRevoke() {
        CreativeCenterUtils.getInstance().sendEventLog(
            "舞台编辑-横屏", "舞台-撤销",
            null
        )
        createUtils?.hideBlockError()
        createUtils?.revoke()
    }

    /**
     *  重做
     */
    override fun clickRestore() {
        CreativeCenterUtils.getInstance().sendEventLog(
            "舞台编辑-横屏", "舞台-重做",
            null
        )
        createUtils?.hideBlockError()
        createUtils?.redo()
    }

    /**
     *  重做
     */
    override fun clickBlcokRestore() {
        createUtils?.hideBlockError()
        createUtils?.redoBlock()
    }

    /**
     *  撤销
     */
    override fun clickBlockRevoke() {
        createUtils?.hideBlockError()
        createUtils?.revokeBlock()
    }

    var fullScreenWebViewContentPadding = Rect(0, 0, 0, 0)
    var mInitHeight = -9999

    /**
     * 计算布局数据
     */
    fun calculateSize() {
        // Without a works event nothing is recalculated and all earlier sizes stay.
        if (worksEvent == null) {
            return
        }
        val bean = CreateUtils.calculateWebViewSize(context, worksEvent!!.isLandscapeStage())
        if (worksEvent!!.isLandscapeStage()) {
            val dp2pxWidth = CreativeScreenUtils.dp2px(bean.landscape.normal.width)
            val dp2pxBottom = CreativeScreenUtils.dp2px(bean.landscape.normal.bottom)
            val dp2pxTop = CreativeScreenUtils.dp2px(bean.landscape.normal.top)
            binding?.smallWebViewBottom?.setGuidelineEnd(dp2pxBottom) //底部
            binding?.smallWebViewTop?.setGuidelineBegin(dp2pxTop) //顶部
            // The guideline ends 3 px short of the converted width.
            binding?.line2?.setGuidelineEnd(dp2pxWidth - 3)
            binding?.lineDebug?.setGuidelineEnd(dp2pxWidth - 3)
            // Landscape resets only top and bottom margins; left and right keep their earlier
            // values.
            webViewTopMargin = 0f
            webViewBottomMargin = 0f

            val b = 12
            // 12 dp is added before conversion. The Rect takes the right value for left and right
            // and the bottom value for top and bottom.
            val dp2pxR =
                CreativeScreenUtils.dp2px(bean.landscape.fullscreen.right.toFloat() + b).toInt()
            val dp2pxB =
                CreativeScreenUtils.dp2px(bean.landscape.fullscreen.bottom.toFloat() + b).toInt()
            fullScreenWebViewContentPadding = Rect(dp2pxR, dp2pxB, dp2pxR, dp2pxB)
        } else {
            val dp2pxLine = CreativeScreenUtils.dp2px(bean.portrait.normal.width)
            val bottomHeight =
                if (CreateConfigManager.getInstance().isPad) CreativeScreenUtils.dp2px(80f) else CreativeScreenUtils.dp2px(74f)
            val fullHeight = CreativeScreenUtils.dp2px(bean.portrait.fullscreen.height).toFloat()
            val fullWidth = CreativeScreenUtils.dp2px(bean.portrait.fullscreen.width).toFloat()
            // Side margins split what is left of SYSTEM_LAND_HEIGHT beside the full-screen stage:
            // 1920 - 1080 gives 420 on each side. A zero result leaves the previous margins in
            // place.
            val dp2pxFullH = (CreativeStoreConstants.SYSTEM_LAND_HEIGHT - fullWidth) / 2
            if (dp2pxFullH != 0f) { // 左右边距取全屏舞台两侧的剩余宽度
                webViewLeftMargin = dp2pxFullH.toFloat()
                webViewRightMargin = dp2pxFullH.toFloat()
            }
            // Vertical space left after the full-screen stage and bottom bar is split evenly; the
            // bottom margin also covers the bar. For 2000 - 1600 - 200, top is 100 and bottom is
            // 300.
            val webViewVertical = CreativeStoreConstants.SYSTEM_WIDTH - fullHeight - bottomHeight
            webViewTopMargin = webViewVertical / 2
            webViewBottomMargin = bottomHeight + webViewTopMargin
            binding?.line2?.setGuidelineEnd(dp2pxLine - 3)
            binding?.lineDebug?.setGuidelineEnd(dp2pxLine - 3)
            val b = 12
            val bb = CreativeScreenUtils.dp2px(b.toFloat())
            fullScreenWebViewContentPadding = Rect(bb, bb, bb, bb)
        }
    }


    /**
     * Throws if createUtils has not been built.
     */
    open fun checkIsEmpty(checkIsValidCallBack: CheckIsValidCallBack) {
        createUtils!!.checkIsEmpty(checkIsValidCallBack)
    }


    /**
     * Throws if createUtils has not been built.
     */
    open fun getMetaVO(): MetaVO? {
        return createUtils!!.getMetaVO()
    }

    /**
     * 点击菜单
     */
    override fun clickMenu() {
        // Clicks are dropped while another click is in progress.
        if (isOtherClicking) {
            return
        }
        doOtherClick()
        createUtils?.hideBlockError()
        if (sidebarVM?.currentStatus?.get()  == 1) {
            CreativeCenterUtils.getInstance().sendEventLog("积木编辑", "积木-菜单", null)
        } else {
            CreativeCenterUtils.getInstance()
                .sendEventLog("舞台编辑-横屏", "舞台-菜单", null)
        }
        onTopMenuClick()
    }

}
