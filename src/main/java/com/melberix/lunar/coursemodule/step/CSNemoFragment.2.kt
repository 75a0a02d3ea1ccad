package com.melberix.lunar.coursemodule.step

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.ui.tasktip.CourseTipManager
import com.airbnb.lottie.LottieAnimationView
import com.binioter.guideview.Guide
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.lunar.assist.view.AssistBcmHelpBannerView
import com.melberix.lunar.assist.view.AssistBcmHelpVideoView
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.live.SynergyHelper
import com.melberix.lunar.coursemodule.utils.TaskTipHelper
import com.melberix.lunar.coursemodule.view.GuideAfterRun
import com.melberix.lunar.coursemodule.view.GuideClickLeft
import com.melberix.lunar.coursemodule.view.GuideClickRight
import com.melberix.lunar.dialog.pop.FullScreenLoadErrorPopExtra
import com.melberix.lunar.dialog.pop.FullScreenReloadBcmPop
import com.melberix.lunar.pop.LoadingPopup
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.view.BcmCtrlView
import com.melberix.lunar.view.BcmHelpBannerView
import com.melberix.lunar.view.BcmHelpVideoView
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.share.EditorSharePopupView
import com.prinetia.xzz.http.RetrofitManager
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation

/**
 * Course step that hosts the block editor; most popups and views here are lazy, so each is built
 * on first use and then reused.
 */
class CSNemoFragment : NewBcmFragment(), ICourseStep {

    /**
     * Yields null if read before the fragment has a context, and lazy keeps that null for the
     * fragment's lifetime.
     */
    override val bcmCtrlView: BcmCtrlView? by lazy {
        context?.let {
            BcmCtrlView(it).apply {
                id = R.id.id_bcm_ctrl
                setOnShowTopMenuListener {
                    // Building topQuitMenu calls requireContext(), which throws once detached; the
                    // failure is only logged.
                    runCatching {
                        topQuitMenu.show()
                    }.onFailure {
                        MLog.d("LunarBcmFragment", "topQuit show error")
                    }
                }
                setOnSubmitListener {
                    // Submission goes through the empty-block check first.
                    checkBlockEmpty(bcmCtrlBlockEmptyCallback(this@CSNemoFragment))
                }
                setOnHelpListener {
                    runCatching {
                        // Set before lookBack(), so it stays true even if lookBack() throws.
                        isToVideo = true
                        lookBack()
                    }.onFailure {
                        MLog.d("LunarBcmFragment", "helpPopup show error")
                    }
                }
                setOnTipsListener {
                    taskTipManager?.onClickTipsView()
                }
            }
        }
    }

    /**
     * isSupportEngineerCourse() is read once, when the menu is first shown; later changes do not
     * reach the menu.
     */
    val topQuitMenu by lazy {
        BcmQuitTopPopupView(
            context = requireContext(),
            showSave = false,
            showNest = true,
            showUploadAssets = true,
            showUndoRedo = true,
            showPic = true,
            showEngineerProgram = isSupportEngineerCourse(),
            callback = topQuitMenuCallback(this),
            textColor = color(cn.melberix.cv.imview.R.color.color_green_primary)
        )
    }
    override val loadErrorPopView: BasePopupView? by lazy {
        FullScreenLoadErrorPopExtra(this.requireContext(), loadErrorPopCallback(this))
    }
    /**
     * Reading this also builds loadErrorPopView if it does not exist yet.
     */
    override val loadErrorBcmPopup by lazy {
        XPopup.Builder(requireContext())
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .setPopupCallback(loadErrorBcmPopupCallback(this))
            .asCustom(loadErrorPopView)
    }
    override val helpBannerPopup by lazy {
        // helpBannerPopup and assistHelpBannerPopup share one builder, so its settings and
        // callback apply to both.
        helpBannerPopupBuilder.asCustom(BcmHelpBannerView(requireContext(), 0))
    }
    override val assistHelpBannerPopup by lazy {
        helpBannerPopupBuilder.asCustom(AssistBcmHelpBannerView(requireContext(), 0))
    }
    override val helpBannerPopupBuilder: XPopup.Builder by lazy {
        XPopup.Builder(requireContext())
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .setPopupCallback(helpBannerPopupCallback(this))
    }
    override val helpVideoView by lazy { BcmHelpVideoView(context = this.requireContext()) }
    override val assistHelpVideoView by lazy { AssistBcmHelpVideoView(context = this.requireContext()) }
    override val helpVideoPopup by lazy { helpVideoPopupBuilder.asCustom(helpVideoView) }
    override val assistHelpVideoPopup by lazy { helpVideoPopupBuilder.asCustom(assistHelpVideoView) }
    override val helpVideoPopupBuilder: XPopup.Builder by lazy {
        XPopup.Builder(requireContext())
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .setPopupCallback(helpVideoPopupCallback(this))
    }
    override val bcmShareView: EditorSharePopupView? by lazy {
        // Null when there is no context at first access; sharePopup then wraps that null view.
        context?.let { it1 -> EditorSharePopupView(it1, bcmShareViewCallback(it1, this)) }
    }

    override val sharePopup by lazy {
        context?.let { it1 ->
            XPopup.Builder(it1)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupWidth(ScreenUtils.getScreenHeight())
                .popupHeight(ScreenUtils.getScreenWidth())
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(sharePopupCallback(this))
                .asCustom(bcmShareView)
        }
    }

    override val loadingPop by lazy {
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(LoadingPopup(requireContext(), 0))
    }

    override val reloadBcmView by lazy { FullScreenReloadBcmPop(requireContext()) }

    override val reloadBcmPopup by lazy {
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(reloadBcmView)
    }


    private val mAudioPlayer by lazy(mAudioPlayerInitializer)
    private val mAudioHandler by lazy(mAudioHandlerInitializer)
    private val mGuideHandler by lazy(mGuideHandlerInitializer)

    /**
     * The three steps run once, in this order, on first access: initSynergic, then the receiver,
     * then openSynergy.
     */
    private val synergyInit by lazy {
        initSynergic(SynergyHelper.instance.helper, RetrofitManager.get().retrofit)
        SynergyHelper.instance.initReceiver()
        SynergyHelper.instance.openSynergy(callback = synergyInitCallback(this))
    }

    companion object {
        fun newInstance(
            worksEvent: WorksEvent,
            lessonInfo: EnterClassBean
        ): CSNemoFragment {
            val fragment = CSNemoFragment()
            val bundle = Bundle()
            // These keys must match the ones used where the arguments are read.
            bundle.putSerializable("worksEvent", worksEvent)
            bundle.putParcelable("enterClassBean", lessonInfo)
            fragment.arguments = bundle
            return fragment
        }
    }


    var taskTipManager: CourseTipManager? = null
    var isToVideo = false

    private val lottieAnimationView: LottieAnimationView by lazy {
        val lottieAnimationView = LottieAnimationView(requireContext())
        val layoutParams = ConstraintLayout.LayoutParams(
            dimen(cn.melberix.cv.imview.R.dimen.dp_422),
            dimen(cn.melberix.cv.imview.R.dimen.dp_225)
        )
        // With no rootView, 0 is ConstraintLayout.LayoutParams.PARENT_ID, so the view is
        // constrained to its parent.
        layoutParams.topToTop = rootView?.id ?: 0
        layoutParams.bottomToBottom = rootView?.id ?: 0
        layoutParams.startToStart = rootView?.id ?: 0
        layoutParams.endToEnd = rootView?.id ?: 0
        lottieAnimationView.layoutParams = layoutParams
        lottieAnimationView.setAnimation("lottie/photo_coding_success.json")
        lottieAnimationView.id = R.id.id_bcm_lottie_anim
        // Added to rootView only on first access; if rootView is null then, the view is never
        // attached and lazy does not retry.
        rootView?.addView(lottieAnimationView)
        // The listener is attached after the view is added to rootView.
        lottieAnimationView.addAnimatorListener(lottieAnimationCallback(this))
        lottieAnimationView
    }

    val guides = arrayListOf<Guide>()

    private val leftTopClose by lazy {
        ImageView(context).apply {
            layoutParams =
                ConstraintLayout.LayoutParams(dimen(cn.melberix.cv.imview.R.dimen.dp_68), dimen(cn.melberix.cv.imview.R.dimen.dp_68)).apply {
                    startToStart = rootView.id
                    topToTop = rootView.id
                }
            id = View.generateViewId()
            setPadding(
                dimen(com.melberix.live.R.dimen.dp_20),
                dimen(com.melberix.live.R.dimen.dp_20),
                dimen(com.melberix.live.R.dimen.dp_20),
                dimen(com.melberix.live.R.dimen.dp_20)
            )
            load(R.drawable.ic_bcm_left_top_close)
            click(callback = leftTopCloseCallback(this@apply, this@CSNemoFragment))
        }
    }

    private val changeBlockView by lazy {
        GuideClickLeft(requireContext())
    }
    private val eventBlockView by lazy {
        GuideClickRight(requireContext()).apply {
            id = R.id.id_bcm_event_block_guild
        }
    }
    private val blockView by lazy {
        GuideClickLeft(requireContext())
    }
    private val runView by lazy {
        GuideClickLeft(requireContext()).apply {
            id = R.id.id_bcm_run_guild
        }
    }
    private val afterRun by lazy {
        GuideAfterRun(requireContext()).apply {
            id = R.id.id_bcm_after_run_guide
        }
    }

    private var work_source = ""

    private val taskTipHelper = object : TaskTipHelper(bcmFragment = this) {
        override fun getTaskTipViewRect(result: (Rect) -> Unit) {
            // If bcmCtrlView or the tip icon is missing, the empty Rect (all zeros) is passed on;
            // result is always called.
            val rect = Rect()
            (bcmCtrlView?.findViewById<ImageView>(R.id.id_bcm_ctrl_tip))?.getGlobalVisibleRect(rect)
            result(rect)
        }

        override fun lastUnlockedTipCompleteUnlocking() {
            // The long-time-no-touch helper is restarted once the last locked tip has finished
            // unlocking.
            initLongTimeNoTouchHelper()
        }

        override fun onTaskDismiss(taskTipId: Long) {
            // super runs first so its dismiss handling completes before the helper is restarted.
            super.onTaskDismiss(taskTipId)
            initLongTimeNoTouchHelper()
        }
    }
}
