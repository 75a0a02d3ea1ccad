/*
 * Hosts one course step that runs a KN player work inside flContent. It shows a loading or error
 * overlay, a play cover, and a control view (cvPlayer) for rotation, replay, next step and the
 * virtual keyboard. initView binds the layout and wires those callbacks. It must run before
 * initData, because initTools does nothing while binding is null. initData registers the player
 * helper, initializes it and loads the work; a successful load then hides the overlay and may play
 * the step's intro audio. The shared flags isStepInFront, isFirstClickPlay and firstLoadMap decide
 * when that audio plays and how the first tap on play behaves. resetKnPlayer returns the screen to
 * the cover state and is called on stop, replay, next step and call start.
 */
package com.melberix.lunar.coursemodule.step

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.View.NO_ID

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment

import cn.melberix.cv.imview.entity.event.AudioPlayEvent
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.http.model.TeacherResponse
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup

import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.customview.keyboard.setVisible
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.CoursePlayLength
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.From
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.coursemodule.utils.CMPlayerHelper
import com.melberix.lunar.coursemodule.utils.DefaultToolsCallback
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.databinding.FragmentKnPlayerBinding
import com.melberix.lunar.event.AdaptNotchEvent
import com.melberix.lunar.fragment.BaseFragment2
import com.melberix.lunar.livemodule.data.BcmProtocol
import com.melberix.lunar.pop.KNPlayerRotateGuidePopView
import com.melberix.lunar.util.ClassBoardReportHelper
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastWarn
import com.melberix.sensors.click
import com.melberix.toolssdk.model.dsbridge.SetPlayerUIOption
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.CuBitmapUtils
import com.melberix.utils.util.CuLog
import com.melberix.utils.util.isPadDevice

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * ICourseStep calls go to courseStepHelper unless they are overridden here. The constructor is
 * private, so each instance built through the no-argument constructor gets its own new helper.
 */
class CSKNPlayerFragment private constructor(
    private val courseStepHelper: CourseStepHelper
) : BaseFragment2(), ICourseStep by courseStepHelper {

    constructor() : this(CourseStepHelper())


    /**
     * Stays null until initView binds the layout. Every use is null-safe, so earlier calls do
     * nothing.
     */
    private var binding: FragmentKnPlayerBinding? = null
    /**
     * Set in onStepShowInFront and cleared in onStepHide. checkShowPlayerComplete uses it to
     * decide whether the intro audio may start.
     */
    private var isStepInFront = false
    /**
     * Recomputed from firstLoadMap on each auto-play check. clickRunPlayerWork reads it and then
     * clears it.
     */
    private var isFirstClickPlay = true
    /**
     * Maps a step id to false once that step has been shown after loading. A missing key means
     * first time. Steps with a null id all share the "" key.
     */
    private val firstLoadMap by lazy {
        mutableMapOf<String, Boolean>()
    }

    /**
     * Registered as a lifecycle observer in initData and destroyed in onDestroy.
     */
    private val knPlayerHelper by lazy {
        CMPlayerHelper()
    }

    private val audioPlayer by lazy {
        AudioPlayer(true)
    }

    /**
     * Non-null only while the rotate guide is on screen. resetKnPlayer clears it before
     * dismissing, so the popup's dismiss callback skips onDismiss.
     */
    private var autoRotateGuidePopup: CustomPopup? = null

    /**
     * The overlay is shown before init so the loadSuccess or loadFail callbacks can replace it.
     */
    override fun initData() {
        showLoading()
        lifecycle.addObserver(knPlayerHelper)
        initTools()
        loadPlayerWork()
    }

    /**
     * Returns without initializing the player if there is no context or binding yet.
     */
    private fun initTools() {
        val context = this.context ?: return
        binding?.flContent?.let { flContent ->
            knPlayerHelper.init(context, flContent, object : DefaultToolsCallback() {
                // Order matters here: hideLoading, then the UI option, then the resource-success
                // report, then the auto-play check, then showing the cover.
                override fun loadSuccess() {
                    hideLoading()
                    knPlayerHelper.getToolController()?.setPlayer(
                        SetPlayerUIOption(
                            false,
                            false,
                            false
                        )
                    )
                    loadResourceSuccess()
                    checkShowPlayerComplete()
                    binding?.flPlayCover?.setVisible(true)
                }

                // showError makes the tip text tappable, and a tap retries through loadPlayerWork.
                override fun loadFail(code: Int, errorMsg: String) {
                    hideLoading()
                    showError()
                    loadResourceFail("KN Player加载失败-code:$code,msg:$errorMsg")
                }

                override fun sessionEvent(event: ToolsEvent) {
                    CuLog.dTag("KNPlayer", "onSessionEvent: ${event.value}")
                }

            }, {
                // The second lambda given to init resets the player to its cover state.
                resetKnPlayer()
            }).setVirtualKeyBoardStatusCallback {
                binding?.cvPlayer?.setVirtualKeyBoardVisible(it)
                if (it) {
                    knPlayerHelper.getToolController()?.enableVirtualKeyBoardBtn(false)
                }
            }
        }
    }

    // 加载KN小作品
    private fun loadPlayerWork() {
        // Resets first so a previous run and its timers or audio stop before the new load. For
        // example, a bcmUrl carrying workId=123 gives loadWork("123").
        resetKnPlayer()
        val currentStepData = currentStepData
        val url = currentStepData?.knPlayerDetail?.bcmContent?.bcmUrl
        if (!url.isNullOrEmpty()) {
            try {
                val workId = Uri.parse(url).getQueryParameter("workId")
                if (workId != null) {
                    knPlayerHelper.loadWork(workId)
                    return
                }
            } catch (e: Exception) {
                // Parse failures are logged and then fall through to loading by URL.
                CMLog.createCustomLog()
                    .addIndex("from", "CSKNPlayerFragment#loadPlayerWork")
                    .addIndex("errorMsg", "解析失败:${e.message}")
                    .commitLogAndException("KNPlayer", "url解析workId失败")
            }
        }
        // Reached when the URL is null or empty, has no workId, or fails to parse. In each case
        // the raw URL, possibly null, is passed on.
        knPlayerHelper.loadWork(workUrl = url)

    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun initView(contentView: View?) {
        // Runs even when contentView is null, because it comes before the null check.
        startLoadResource()

        contentView ?: return
        binding = FragmentKnPlayerBinding.bind(contentView)
        binding?.apply {
            // Any requested orientation other than PORTRAIT, including unspecified, gets the
            // landscape layout.
            var isPortrait = activity?.requestedOrientation == SCREEN_ORIENTATION_PORTRAIT
            // 横竖屏
            updateBackIconLoc(isPortrait)
            updateLoc(flContent, isPortrait)
            // updateUI takes a landscape flag, so the portrait value is inverted.
            cvPlayer.updateUI(!isPortrait)
            updatePlayCoverPadding(isPortrait)

            // 返回
            ivBack.click {
                // The link finishes only when checkLinkCanFinish accepts the checked state.
                checkStatesBeforeFinishLink(context) {
                    if (checkLinkCanFinish(it)) {
                        finishLink()
                    }
                }
            }

            // setPlayerOrientation(false) requests landscape, so the next step always starts in
            // landscape.
            cvPlayer.setOnNextStepCallback {
                if (activity?.requestedOrientation == SCREEN_ORIENTATION_PORTRAIT) {
                    // 竖屏时先切回横屏，再进入下一步
                    setPlayerOrientation(false)
                }

                resetKnPlayer()
                next()
            }.setOnRotateCallback {
                if (activity?.isFinishing == false) {
                    if (activity?.requestedOrientation == SCREEN_ORIENTATION_LANDSCAPE) {
                        setPlayerOrientation(true)
                    } else {
                        setPlayerOrientation(false)
                    }
                }
            }.setOnReplayCallback {
                // 重新开始
                resetKnPlayer()
                SensorsCustomReport.reportPlayerDuringClass(
                    reportParams,
                    currentStepData?.isKeyPoint() == true,
                    "restart"
                )
            }.setOnVirtualKeyboardCallback {
                // Also re-enables the keyboard button that the keyboard status callback turned
                // off.
                knPlayerHelper.getToolController()?.enableVirtualKeyBoardBtn(it)
            }.setRotateVisible(
                currentStepData?.knPlayerDetail?.isPortraitWorkPlayer() == true
            ).setOnAudioPlayCallback {
                // true plays the full-screen tip sound, and false stops any audio.
                if (it) {
                    audioPlayer.play(R.raw.audio_tip_full_screen)
                } else {
                    audioPlayer.stop()
                }
            }

            // Checked once when the view is set up and reused by every tap on play.
            val isPadDevice = isPadDevice(context)
            ivPlay.click {
                // Play is refused while a call is connected or incoming.
                val callState = courseAnchor?.currentCallState
                if (callState?.isConnectedOrIncoming() == true) {
                    toastWarn("训练师，通话结束后再试玩吧～")
                } else {
                    clickRunPlayerWork(isPadDevice)
                    SensorsCustomReport.reportPlayerDuringClass(
                        reportParams,
                        currentStepData?.isKeyPoint() == true,
                        "start"
                    )

                }
            }
        }

    }

    /**
     * 刷新封面图
     */
    private fun updatePlayCoverPadding(isPortrait: Boolean) {
        binding?.apply {
            // Landscape pads the right edge and portrait pads the bottom. This matches where
            // updateLoc places flContent next to cvPlayer.
            val cover = if (isPadDevice(context)) com.melberix.live.R.dimen.pad_dp_80.dimen() else com.melberix.live.R.dimen.dp_64.dimen()
            flPlayCover.setPadding(0, 0, if (isPortrait) 0 else cover, if (isPortrait) cover else 0)
        }
    }

    /**
     * 重置KNPlayer
     */
    private fun resetKnPlayer() {
        // The whole reset is inside binding?.apply, so before binding it does not even stop audio.
        binding?.apply {
            flPlayCover.setVisible(true)
            val guidePopup = autoRotateGuidePopup
            autoRotateGuidePopup = null
            if (guidePopup?.isShow() == true) {
                guidePopup.dismiss()
            }
            cvPlayer.stopCountdownReminderTimer()
            audioPlayer.stop()

            // resetPlayer is sent only once the work has finished loading.
            if (knPlayerHelper.isLoadComplete) {
                knPlayerHelper.getToolController()?.resetPlayer()
            }
        }
    }

    /**
     * 点击开始，可能有弹窗提示
     */
    private fun clickRunPlayerWork(isPad: Boolean) {
        binding?.flPlayCover?.setVisible(false)
        // Only the first tap may show the rotate guide and report the step unlock. Example: a
        // phone in landscape with a portrait work shows the guide, and playback waits until it
        // closes.
        if (isFirstClickPlay) {
            isFirstClickPlay = false
            val isLandscape = activity?.requestedOrientation == SCREEN_ORIENTATION_LANDSCAPE
            // Any of pad, non-landscape orientation or a non-portrait work plays at once without
            // the guide.
            if (isPad || !isLandscape || currentStepData?.knPlayerDetail?.isPortraitWorkPlayer() != true) { // 为Pad或竖屏或横屏页
                playKnWork()
            } else {
                showAutoRotateGuidePopup {
                    val callState = courseAnchor?.currentCallState
                    // If a call started while the guide was up, closing it neither rotates nor
                    // plays.
                    if (callState?.isConnectedOrIncoming() == true) {
                        return@showAutoRotateGuidePopup
                    }
                    setPlayerOrientation(true)
                    playKnWork()
                }
            }
            reportStepUnlock(this)
        } else {
            playKnWork()
        }
    }

    /**
     * 设置播放温馨提示时间
     */
    private fun playKnWork() {
        // Starts the work, then arms the next-step guide timer with the first two tips' noOpsTime.
        // A shorter tips list yields null for each missing entry.
        knPlayerHelper.getToolController()?.startWork(true)
        binding?.cvPlayer?.startNextStepGuideTimer(
            currentStepData?.knPlayerDetail?.tipsV2List?.getOrNull(0)?.noOpsTime,
            currentStepData?.knPlayerDetail?.tipsV2List?.getOrNull(1)?.noOpsTime
        )
    }

    /**
     * 横竖屏
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun setPlayerOrientation(isLandscape: Boolean) {
        // The parameter name is inverted: true requests PORTRAIT, and the layout helpers then take
        // it as isPortrait.
        if (isLandscape) {
            // 竖屏
            activity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        } else {
            // 横屏
            activity?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
        }
        // For example, true gives a portrait request and the portrait branches of
        // updateBackIconLoc, updateLoc and the cover padding. updateUI receives false.
        updateBackIconLoc(isLandscape)
        binding?.apply {
            updateLoc(flContent, isLandscape)
            cvPlayer.updateUI(!isLandscape)
            updatePlayCoverPadding(isLandscape)
        }
    }

    /**
     * 横竖屏，刷新布局
     */
    private fun updateLoc(view: View, isPortrait: Boolean) {
        // Portrait places flContent above cvPlayer, spanning to the parent's end. Landscape places
        // it left of cvPlayer, reaching the parent's bottom.
        val layoutParams = view.layoutParams as? ConstraintLayout.LayoutParams

        if (isPortrait) {
            // 竖屏
            layoutParams?.bottomToTop = binding?.cvPlayer?.id ?: NO_ID
            layoutParams?.endToStart = NO_ID
            layoutParams?.endToEnd = PARENT_ID
            layoutParams?.bottomToBottom = NO_ID
        } else {
            // 横屏
            layoutParams?.bottomToTop = NO_ID
            layoutParams?.endToStart = binding?.cvPlayer?.id ?: NO_ID
            layoutParams?.endToEnd = NO_ID
            layoutParams?.bottomToBottom = PARENT_ID
        }

        // Reassigning the params makes the constraint changes take effect.
        view.layoutParams = layoutParams
    }

    /**
     * 横竖屏切换，提醒可以横屏
     */
    private fun showAutoRotateGuidePopup(onDismiss: (View?) -> Unit) {
        val context = this.context ?: return
        // This is the position of ivBack among the root's children, or -1 if it is absent. It is
        // passed as addViewIndex and is null when binding is null.
        val backIconIndex = binding?.let {
            val backIconId = it.ivBack.id
            var childIndex = -1
            it.root.children.forEachIndexed { index, view ->
                if (view.id == backIconId) childIndex = index
            }
            childIndex
        }

        // Uses the same dimension as the cover padding.
        val radius =
            if (isPadDevice(context)) com.melberix.live.R.dimen.pad_dp_80.dimen() else com.melberix.live.R.dimen.dp_64.dimen()

        // The guide cannot be closed by back press, outside touch or auto-dismiss. It closes
        // when the guide audio completes or fails, and that close runs onDismiss, which rotates
        // and plays. A close from resetKnPlayer does not run onDismiss.
        autoRotateGuidePopup = CvPopup.with(context)
            .config(
                PopupOptions()
                    .isDestroyOnDismiss(true)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .autoDismiss(false)
                    .shadowBgColor(ContextCompat.getColor(context, com.melberix.live.R.color.black_trans_60))// 弹窗背景色
                    .setOnDismissCallback { if (autoRotateGuidePopup != null) onDismiss(it) }
                    .attachRootView(binding?.root)
                    .addViewIndex(addViewIndex = backIconIndex)
            )
            .asCustom(KNPlayerRotateGuidePopView(context, radius))
            .show()

        // Both the completion listener and the failure function dismiss the popup.
        audioPlayer.startPlay(R.raw.audio_tip_full_screen_guide,
            listener = {
                autoRotateGuidePopup?.dismiss()
            },
            function = {
                autoRotateGuidePopup?.dismiss()
            })
    }

    /**
     * 横竖屏，刷新（返回键）按钮的布局
     */
    private fun updateBackIconLoc(isPortrait: Boolean) {
        // The status bar height and the side margin swap between the first two margin slots in
        // portrait and in landscape.
        val statusBarHeight = CuBarUtils.getStatusBarHeight()
        val sideMargin =
            if (isPadDevice(context)) com.melberix.live.R.dimen.pad_dp_16.dimen() else com.melberix.live.R.dimen.dp_10.dimen()
        binding?.apply {
            if (isPortrait) {
                ivBack.margin(sideMargin, statusBarHeight, 0, 0)
            } else {
                ivBack.margin(statusBarHeight, sideMargin, 0, 0)
            }
        }
    }

    /**
     * This step shows no quit button.
     */
    override fun isNeedQuitBtn(): Boolean {
        return false
    }

    /**
     * Posts to the UI thread. A null text falls back to the default loading tip.
     */
    private fun showLoading(text: String? = null) {
        activity?.runOnUiThread {
            binding?.loading?.apply {
                this.setText(
                    com.melberix.live.R.id.ftv_tip,
                    text ?: getString(com.melberix.toolssdk.R.string.tssdk_loading_tip)
                )
            }

            binding?.loading?.showLoading()
        }
    }

    /**
     * Each error re-binds the tip's click, which shows loading and reloads the work.
     */
    private fun showError() {
        activity?.runOnUiThread {
            binding?.loading?.apply {
                getView<View?>(R.id.ftv_tip)?.click {
                    this@CSKNPlayerFragment.showLoading()
                    loadPlayerWork()
                }
            }

            binding?.loading?.showError()
        }
    }

    private fun hideLoading() {
        activity?.runOnUiThread {
            binding?.loading?.hide()
        }
    }

    /**
     * Forwarded to the helper explicitly, the same as the delegated behaviour.
     */
    override fun onSwitchStep() {
        courseStepHelper.onSwitchStep()
    }




    override fun onStepShowInFront() {
        super.onStepShowInFront()
        isStepInFront = true
        // The callback checks link completion and resets stepHasReport. It is stored, run at once,
        // and then the auto-play check runs.
        completeLinkCallback = {
            checkCompleteLink(this)
            stepHasReport = false
        }
        completeLinkCallback?.invoke()
        checkShowPlayerComplete()
    }

    /**
     * 处理播放器加载完，自动播放
     */
    private fun checkShowPlayerComplete() {
        // Called from both loadSuccess and onStepShowInFront. Whichever happens second passes both
        // gates. Example: a load that finishes while the step is hidden returns here, and the
        // later show plays the audio.
        if (!knPlayerHelper.isLoadComplete) {
            // 播放器还没加载完成
            return
        }
        if (!isStepInFront) {
            // 监听到的资源加载完，页面已经不在前台
            return
        }

        // 同一个步骤不要重复播放
        isFirstClickPlay = firstLoadMap[currentStepData?.id ?: ""] != false
        firstLoadMap[currentStepData?.id ?: ""] = false

        if (isFirstClickPlay) {
            val audioUrl = currentStepData?.knPlayerDetail?.voiceUrl
            if (audioUrl != null) {
                audioPlayer.startPlay(audioUrl)
            }
        }
    }

    override fun onStepHide() {
        super.onStepHide()
        isStepInFront = false
        // Clearing the callback keeps completion checks from running while the step is hidden.
        completeLinkCallback = null
    }

    override fun screenShot(
        view: View?,
        isShowLoading: Boolean?,
        result: (Bitmap?) -> Unit
    ): Bitmap? {
        // The bitmap comes back through result. The return value is always null, and on success it
        // captures flContent.
        if (isShowLoading == true) {
            showLoading(getString(R.string.live_screenshot_loading_tips))
        }
        knPlayerHelper.startScreenShot {
            if (it) {
                result(CuBitmapUtils.view2Bitmap(binding?.flContent))
                hideLoading()
            } else {
                result(null)
                hideLoading()
            }
            // endScreenshot runs after either outcome, so hideLoading can be called more than
            // once.
            knPlayerHelper.endScreenshot {
                hideLoading()
            }
        }
        return null
    }
    /**
     * true means this step handles the next button itself.
     */
    override fun handNextBtnSelf(): Boolean {
        return true
    }

    /**
     * true means this step handles the previous button itself.
     */
    override fun handPreBtnSelf(): Boolean {
        return true
    }


    /**
     * Forwarded to the helper explicitly.
     */
    override fun onBeforeStepHide() {
        courseStepHelper.onBeforeStepHide()
    }


    /**
     * Forwarded to the helper explicitly.
     */
    override fun onStepShow() {
        courseStepHelper.onStepShow()
    }

    /**
     * Reloads the work for the new step data and refreshes rotate button visibility. firstLoadMap
     * and isFirstClickPlay are kept.
     */
    override fun reload(step: NormalDetailStep?) {
        super.reload(step)
        showLoading()
        startLoadResource()
        loadPlayerWork()
        binding?.cvPlayer?.setRotateVisible(
            currentStepData?.knPlayerDetail?.isPortraitWorkPlayer() == true
        )
    }



    /**
     * Two steps match when their materialIds are equal. Two null ids also match.
     */
    override fun compareTo(step: NormalDetailStep?): Boolean {
        return currentStepData?.knPlayerDetail?.bcmContent?.materialId == step?.knPlayerDetail?.bcmContent?.materialId
    }

    private fun next() {
        // Resets again, even when the next-step callback already did, before moving on with
        // "None".
        resetKnPlayer()
        goNextStep("None")
    }

    /**
     * Activity results go to the player helper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        knPlayerHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        // Leaving the foreground returns the player to its cover, stopping audio and closing the
        // guide.
        super.onStop()
        resetKnPlayer()
    }

    override fun onDestroy() {
        // Releases the player helper and the audio player.
        super.onDestroy()
        knPlayerHelper.destroy()
        audioPlayer.release()
    }

    /**
     * Tells listeners that no notch adaptation is needed.
     */
    override fun adaptNotch() {
        // 播放作品不需要适配异形屏
        EventBus.getDefault().post(AdaptNotchEvent(false))
    }

    /**
     * The state argument is not used. The decision reads courseAnchor's current call state
     * instead.
     */
    override fun receiveAgoraVoiceCallState(state: VCStatus) {
        val callState = courseAnchor?.currentCallState
        if (callState?.isConnectedOrIncoming() == true) {
            // 通话中重置播放器，停止课件的声音
            resetKnPlayer()
        }
    }

    /**
     * The layout that initView binds with FragmentKnPlayerBinding.
     */
    override fun contentViewId(): Int {
        return R.layout.fragment_kn_player
    }
































    /**
     * Only defers to the parent implementation.
     */
    override fun onCurrentDataChangedWhenReuse() = super.onCurrentDataChangedWhenReuse()
}
