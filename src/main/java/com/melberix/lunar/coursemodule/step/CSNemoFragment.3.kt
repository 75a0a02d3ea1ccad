package com.melberix.lunar.coursemodule.step

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import cn.melberix.ui.tasktip.CourseTipManager
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativecenter.utils.bcm.CreativeBcmHelper
import com.melberix.creativecenter.utils.bcm.bean.BcmCloudWorksHistory
import com.melberix.creativecenter.utils.bcm.listener.GetBcmCloudHistoryInterface
import com.melberix.creativecenter.utils.bcm.listener.RecoverBcmCloudHistoryInterface
import com.melberix.creativestore.dsbridge.DWebView
import com.melberix.lunar.assist.CreateAssistManager
import com.melberix.lunar.assist.view.AssistBcmHelpBannerPop
import com.melberix.lunar.assist.view.AssistBcmHelpVideoView
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.coursemodule.utils.reportdata.ReportDataHelper
import com.melberix.lunar.dialog.pop.FullScreenReloadBcmPop
import com.melberix.lunar.dialog.pop.LoadErrorPop
import com.melberix.lunar.dialog.pop.RecoverHistoryWorkPop
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.http.DiscoveryNetUtil
import com.melberix.lunar.pop.guide.TextViewGuideComponent
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.RtRetro
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.BcmCtrlView
import com.melberix.lunar.view.BcmHelpBannerPopV2
import com.melberix.lunar.view.BcmHelpVideoView
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.share.EditorSharePopupView
import com.prinetia.xzz.utils.FileUtil
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CSNemoFragment : NewBcmFragment(), ICourseStep {
    val mCommonService: CommonService by lazy {
        RtRetro.get(CommonService::class.java)
    }

    val discoveryNetUtils by lazy {
        DiscoveryNetUtil()
    }
    
    val bcmCtrlView: BcmCtrlView? by lazy {
        BcmCtrlView(requireContext()).apply {
            bcm = this@CSNemoFragment.bcm
            onBcmCtrlTopBarClickListener = this@CSNemoFragment
        }
    }

    val topQuitMenu by lazy {
        BcmQuitTopPopupView(requireContext()).apply {
            onReEditWorkClickListener = this@CSNemoFragment
            onSaveWorkClickListener = this@CSNemoFragment
            onSaveWorkAndQuitClickListener = this@CSNemoFragment
            onNextClickListener = {
                next()
            }
            // Engineer courses hide the save-work entry in the quit menu.
            if (isSupportEngineerCourse()) {
                setShowSaveWork(false)
            }
        }
    }

    val loadErrorPopView: BasePopupView by lazy {
        XPopup.Builder(requireContext())
            .autoFocusEditText(false)
            .autoOpenSoftInput(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .asCustom(
                LoadErrorPop(requireContext()).apply {
                    onReloadListener = {
                        this.postDelayed({
                            // The reload runs 800 ms after the click, and only if this step is
                            // still the one in front.
                            if (isStepShowInFront()) {
                                reloadCurrentStep()
                            }
                        }, 800)
                    }
                }
            )
    }

    val loadErrorBcmPopup by lazy(LazyThreadSafetyMode.NONE) {
        XPopup.Builder(requireContext())
            .autoOpenSoftInput(false)
            .autoFocusEditText(false)
            .hasShadowBg(false)
            .asCustom(loadErrorPopView)
    }

    val helpBannerPopup by lazy(LazyThreadSafetyMode.NONE) {
        helpBannerPopupBuilder.asCustom(BcmHelpBannerPopV2(requireContext()).apply {
            onHelpBannerClickListener = {
                it?.content_pic_url.takeIf { !it.isNullOrEmpty() }?.let {
                    helpShowVideoPopup()
                }
                helpCloseBannerPopup()
            }
        })
    }

    val assistHelpBannerPopup by lazy(LazyThreadSafetyMode.NONE) {
        helpBannerPopupBuilder.asCustom(AssistBcmHelpBannerPop(requireContext()).apply {
            onHelpBannerClickListener = {
                it?.content_pic_url.takeIf { !it.isNullOrEmpty() }?.let {
                    helpShowVideoPopup()
                }
                helpCloseBannerPopup()
            }
        })
    }

    val helpBannerPopupBuilder by lazy(LazyThreadSafetyMode.NONE) {
        // closes the banner automatically a while after it is shown
        val mHandler = Handler(Looper.myLooper()!!)
        // Both banner popups share this builder, but the timer always dismisses helpBannerPopup.
        val closeBanner = Runnable {
            helpBannerPopup.dismiss()
            helpGuideCancelPointer()
        }
        XPopup.Builder(requireContext())
            .autoFocusEditText(false)
            .autoOpenSoftInput(false)
            .hasShadowBg(false)
            .popupAnimation(PopupAnimation.TranslateFromLeft)
            .setPopupCallback(object : SimpleCallback() {
                override fun onShow(popupView: BasePopupView?) {
                    // Removing the pending close first means a re-show restarts the full 5.5 s
                    // countdown instead of adding a second one.
                    mHandler.removeCallbacks(closeBanner)
                    mHandler.postDelayed(closeBanner, 5500)
                }

                override fun onDismiss(popupView: BasePopupView?) {
                    // The pending auto-close is cancelled so it cannot fire after a manual
                    // dismiss. The run guide follows 500 ms later unless the fragment is
                    // destroyed.
                    mHandler.removeCallbacks(closeBanner)
                    mHandler.postDelayed({
                        if (!isDestroy) {
                            this@CSNemoFragment.leadShowRunGuidePop()
                        }
                    }, 500)
                }
            })
    }

    val helpVideoView by lazy(LazyThreadSafetyMode.NONE) {
        BcmHelpVideoView(requireContext())
    }

    val assistHelpVideoView by lazy(LazyThreadSafetyMode.NONE) {
        AssistBcmHelpVideoView(requireContext())
    }

    val helpVideoPopup by lazy(LazyThreadSafetyMode.NONE) {
        helpVideoPopupBuilder.asCustom(helpVideoView)
    }

    val helpVideoPopupBuilder by lazy(LazyThreadSafetyMode.NONE) {
        XPopup.Builder(requireContext())
            .autoFocusEditText(false)
            .autoOpenSoftInput(false)
            .hasShadowBg(false)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    // Closing the help video hands control back to the run guide.
                    continueShowRunGuide()
                }
            })
    }

    val bcmShareView by lazy(LazyThreadSafetyMode.NONE) {
        EditorSharePopupView(requireContext())
    }

    val sharePopup: BasePopupView by lazy(LazyThreadSafetyMode.NONE) {
        XPopup.Builder(requireContext())
            .popupAnimation(PopupAnimation.TranslateFromRight)
            .isDestroyOnDismiss(true)
            .focusAndProcessBackPress(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .asCustom(bcmShareView)
    }

    var isSvaingWork = false

    val loadingPop by lazy(LazyThreadSafetyMode.NONE) {
        XPopup.Builder(requireContext()).dismissOnTouchOutside(false).asCustom(getLoadingPopup(requireActivity()))
    }

    val reloadBcmView by lazy(LazyThreadSafetyMode.NONE) {
        FullScreenReloadBcmPop(requireContext())
    }

    val reloadBcmPopup by lazy(LazyThreadSafetyMode.NONE) {
        XPopup.Builder(requireContext()).isViewMode(true).asCustom(reloadBcmView)
    }

    val mAudioPlayer by lazy(LazyThreadSafetyMode.NONE) { AudioPlayer() }

    // handlers & callbacks
    val mAudioHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(requireActivity().mainLooper) }
    val mGuideHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()!!) }

    val guides: MutableList<Guide> = ArrayList()
    var taskTipManager: CourseTipManager? = null

    var isUIShowed = false
    var isDestroy = false

    var startTime = 0L
        private set
    var createAssistManager : CreateAssistManager? = null
        private set

    fun continueShowGuide() {
        // The task-tip guide comes next only while the bubble is visible; otherwise the run guide
        // does. Nothing is shown once the fragment is destroyed or the step is in the background.
        fun nextGuide(ivBubbleView: ImageView?) {
            if (!isDestroy && isStepShowInFront()) {
                if (ivBubbleView?.visibility == View.VISIBLE) {
                    continueShowTaskTipGuide()
                } else {
                    continueShowRunGuide()
                }
            }
        }

        val rect = Rect()
        val view_bcm_move = bcmCtrlView?.findViewById<ImageView>(2131362132)

        val ivBubble = bcmCtrlView?.findViewById<ImageView>(2131362134)
        view_bcm_move?.getGlobalVisibleRect(rect)//获取指引的目标区域的位置
        // If the move target is hidden, there is nothing to highlight, so the chain skips straight
        // to the next guide.
        if (isStepShowInFront() && view_bcm_move?.visibility != View.VISIBLE) {
            nextGuide(ivBubble)
            return
        }
        val builder = GuideBuilder().apply {
            this.setTargetView(view_bcm_move)
            // 127 of 255 dims the mask to about half opacity.
            this.setAlpha(127)
            setHighTargetCorner(dimen(com.melberix.live.R.dimen.dp_18))
            if (ScreenUtils.isPad(context)) {
                // Negative padding trims the highlight by dp_4 on each side on pads.
                this.setHighTargetPaddingLeft(-dimen(com.melberix.live.R.dimen.dp_4))
                this.setHighTargetPaddingRight(-dimen(com.melberix.live.R.dimen.dp_4))
            }
            val component =
                TextViewGuideComponent(
                    2131232427, string(2131821579), 0,
                    if (ScreenUtils.isPad(context)) -10 else -5
                )
            addComponent(component)
            setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                }

                override fun onDismiss() {
                    nextGuide(ivBubble)
                }
            })
        }
        val nemoGuide = builder.createGuide()
        nemoGuide.show(requireActivity())
        guides.add(nemoGuide)
    }

    fun showBlankWorkPopup() {
        // Without an attached context, no popup is shown.
        val context = context ?: return
        val isSupportEngineerCourse = isSupportEngineerCourse()
        CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true),
            PopupViewParams(okButtonText = string(2131821611), cautionTitle = if(isSupportEngineerCourse) "请完成程序后才可以继续哦" else "请完成作品后才可以继续哦")
        )
    }

    fun getBcmCloudWorksHistory(){
        // An empty id or "0" is treated as no cloud work, and no request is made.
        val kitten_id = getWorkId()?.let { it.takeIf { it.isNotEmpty() && it!="0" } } ?: return
        CreativeBcmHelper.getBcmCloudHistory(kitten_id,object : GetBcmCloudHistoryInterface{
            override fun onSuccess(worksHistory: MutableList<BcmCloudWorksHistory>?) {
                // The history request is asynchronous, so the fragment may be gone when it
                // answers.
                if (!isAdded||isDetached||isDestroy)return
                val context = context ?: return
                // created_at is in seconds and Date takes milliseconds, so 1700000000 becomes
                // 1700000000000 ms. A null history gives an empty list.
                XPopup.Builder(context).hasStatusBar(false).hasNavigationBar(false).asCustom(
                    RecoverHistoryWorkPop(context,
                        if(isSupportEngineerCourse()) "请选择需要恢复的程序时间" else "请选择需要恢复的作品时间",
                        worksHistory?.map {"上传时间："+SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(Date(it.created_at*1000L)) } ?: emptyList(),
                        object : RecoverHistoryWorkPop.RecoverHistoryWorkCallback{
                            override fun onRecover(index: Int) {
                                // If worksHistory is null, the upper bound is 0, so every index
                                // returns early. This check is what makes the !! below safe.
                                if(index<0 || index>=(worksHistory?.size?:0)){return}
                                CreativeBcmHelper.recoverBcmCloudHistoryWork(worksHistory!![index].history_id,object : RecoverBcmCloudHistoryInterface{
                                    override fun onSuccess() {
                                        reloadWhenTimeChanged {}
                                    }

                                    override fun onError(message: String?) {
                                        toastError(message)
                                    }
                                })
                            }

                        })).show()
            }
            override fun onError(s: String?) {
                toastError(s)
            }

        })
    }

    override fun changeScreenOrientation() {
        super.changeScreenOrientation()
        taskTipManager?.onFullScreenStage(isStageFullScreen())
    }
    /**
     * 横竖屏切换
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        MLog.d("LunarBcmFragment",  "config changed" )

        super.onConfigurationChanged(newConfig)
        // Reading topQuitMenu here creates it if it does not exist yet. Only a switch to portrait
        // dismisses it, 500 ms later and only if it is still visible.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            topQuitMenu.postDelayed({
                if (topQuitMenu.visibility == View.VISIBLE) {
                    topQuitMenu.dismiss()
                }
            }, 500)
        }
    }

    override fun onBeforeStepInstall() {
        super.onBeforeStepInstall()
        DWebView.setWebContentsDebuggingEnabled(false)
        initNemoData(getCurrentStepData())
    }

    override fun interruptReload(callback: () -> Unit): Boolean {
        // The popup is shown before the guard, so it also appears for repeated calls.
        reloadBcmPopup.show()
        // A call made while a save is running still shows the reload popup and returns true, but
        // its callback is dropped; only the first caller's callback runs when that save finishes.
        if (isSvaingWork) {
            return true
        }
        isSvaingWork = true
        // The flag is cleared before the callback runs, so a reload triggered from inside the
        // callback can start a new save. The popup is dismissed only after the callback returns.
        saveWork(true) {
            isSvaingWork = false
            callback.invoke()
            reloadBcmPopup.dismiss()
        }
        return true
    }

    override fun onCurrentDataChangedWhenReuse() {
        super.onCurrentDataChangedWhenReuse()
        MLog.d("LunarBcmFragment", "onCurrentDataChangedWhenReuse")
        resetAssisDataStatus()
        // The report timer restarts only when the reused step has a step key.
        getStepKey()?.let {
            ReportDataHelper.startTime(it)
        }
    }

    override fun reload(step: NormalDetailStep) {
        // Both supertypes declare reload, so the qualifier selects ICourseStep's implementation
        // rather than NewBcmFragment's.
        super<ICourseStep>.reload(step)
        // The flag is cleared before the step data is reinitialised and the bcm is reparsed.
        isUIShowed = false
        initNemoData(step)
        parseBcm(true)
        resetAssisDataStatus()
        // A null nemoDetail also takes this branch, because null != 0. It deletes the cached
        // ".userimg" file and downloads the work again. Only guide == 0 reuses the cached works
        // event.
        if (getCurrentStepData()?.nemoDetail?.guide != 0) {
            FileUtil.deleteFile(getWorkPath() + ".userimg")
            downloadWork(false, true)
        } else {
            val worksEvent = getWorksEvent()
            if (worksEvent != null) {
                changeBcm(worksEvent)
            }
        }
    }
}
