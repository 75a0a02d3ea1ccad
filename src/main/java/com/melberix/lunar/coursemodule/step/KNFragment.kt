/*
 * Hosts the KN tool page inside a fragment and drives it through the shared CMToolsHelper object.
 * Callers configure it through setters and the KNSdk methods before data loads. initData then
 * registers CMToolsHelper as a lifecycle observer and calls loadCMTools. That call initialises the
 * helper into the binding's flParent container, with a callback that routes load results, session
 * events, orientation requests and first-save ids back into this fragment and its listeners. The
 * left bar and the guide overlay are built once loading finishes. Saving, redo, feedback and
 * activity results are forwarded to CMToolsHelper.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import cn.melberix.ui.web.MelberixWebConfig

import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.activity.KNActivity
import com.melberix.lunar.coursemodule.feedback.FeedbackHelper
import com.melberix.lunar.coursemodule.utils.ButtonCallback
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.coursemodule.utils.CMToolsWorkType
import com.melberix.lunar.coursemodule.utils.DefaultButtonCallback
import com.melberix.lunar.coursemodule.utils.KnGuideHelper
import com.melberix.lunar.coursemodule.utils.ToolsCallback
import com.melberix.lunar.databinding.FragmentKnSdkBinding
import com.melberix.lunar.fragment.BaseFragment2
import com.melberix.lunar.util.toastError
import com.melberix.toolssdk.manager.AudioPlayerManager
import com.melberix.toolssdk.manager.StageType
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop

import okhttp3.internal.toLongOrDefault

class KNFragment : BaseFragment2(), KNSdk {

    /**
     * Set in initView. loadCMTools dereferences it with !!, so calling that method before the view
     * is bound throws.
     */
    private var binding: FragmentKnSdkBinding? = null
    /**
     * Filled by knUrl or by the tool's first save. A value that parses as a positive Long makes
     * loadCMTools load the saved work instead of the URLs.
     */
    private var workId: String? = null
    private var workUrl: String? = null
    private var courseUrl: String? = null
    private var stageType: StageType? = null
    private var isKidKN: Boolean? = null
    private var needShowGuide: Boolean = true
    /**
     * These left-bar flags are stored by knLeftBarStatus and passed to setLeftBar in this order.
     * hasReturn is also passed as the record-mode flag that suppresses guides.
     */
    private var hasExit: Boolean = true
    private var hasReturn = false
    private var hasComplete = false
    private var hasViewBack = false
    private var hasTips = false
    /**
     * Becomes true once knLeftBarStatus has run, so a later loadSuccess builds a left bar whose
     * settings arrived before loading finished.
     */
    private var needInitLeftBar: Boolean=false
    /**
     * While false, type 0 events from the left bar do not trigger the guide check.
     */
    var isShowInFront = true
    /**
     * Latch that lets checkNeedShowGuide act at most once until setShowGuideView clears it.
     */
    private var isShowGuideView: Boolean = false
    private var knGuidesListener: KnGuidesListener? = null
    private var toolsSdkListener: ToolsSdkListener? = null
    private var buttonCallback: ButtonCallback? = null
    private var retryCallback: (() -> Unit)? = null
    /**
     * Receives 1 after a successful load with a cpp view, and 2 on any load failure, including the
     * missing-view case.
     */
    private var mLoadResultCallback: ((Int) -> Unit)? = null
    private var beforeLoadCallback: (() -> Unit)? = null

    /**
     * Registered in a field initialiser because the Activity Result API requires registration
     * before the fragment is created. Results are handed to CMToolsHelper.activityResultCallback.
     */
    private val register: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            CMToolsHelper.activityResultCallback(it)
        }

    companion object

    fun setShowGuideView(isShowGuideView: Boolean) {
        this.isShowGuideView = isShowGuideView
    }

    fun setNeedShowGuide(needShowGuide: Boolean) {
        this.needShowGuide = needShowGuide
    }

    fun setBeforeLoadCallback(beforeLoadCallback: (() -> Unit)?) {
        this.beforeLoadCallback = beforeLoadCallback
    }

    fun setStageType(stageType: StageType?) {
        this.stageType = stageType
    }

    fun setKidKN(isKidKN: Boolean?) {
        this.isKidKN = isKidKN
    }

    override fun contentViewId(): Int {
        return R.layout.fragment_kn_sdk
    }

    override fun initView(view: View?) {
        view ?: return
        binding = FragmentKnSdkBinding.bind(view)
    }

    /**
     * The observer is added on each initData call. Loading happens only while a context is
     * attached, using the stage type and kid flag set beforehand.
     */
    override fun initData() {
        lifecycle.addObserver(CMToolsHelper)
        context?.let {
            loadCMTools(
                it,
                stageType = stageType,
                isKid = isKidKN
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The listener hears about view creation before the base class builds the view.
        toolsSdkListener?.onCreateViewEvent()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * With localConfig true, the helper init and its callbacks are skipped, so the helper must
     * already be set up. Either way, the loading cover is shown and a work is loaded.
     */
    fun loadCMTools(
        context: Context,
        localConfig: Boolean = false,
        stageType: StageType? = null,
        isKid: Boolean? = null,
    ) {
        if (localConfig.not()) {
            MelberixWebConfig.setWebContentsDebuggingEnabled(false)

            CMToolsHelper.apply {
                init(
                    context,
                    binding!!.flParent,
                    CMToolsWorkType.TANYUE_KN,
                    stageType,
                    isKid,
                    true,
                    object : ToolsCallback {
                        override fun loadSuccess() {
                            hideLoading()
                            if (needInitLeftBar) {
                                initLeftBarView(hasReturn)
                            }
                            // A load that reports success but yields no cpp view is turned into a
                            // failure with code -100. In that case onToolLoadFinish is not called
                            // and the result callback gets 2.
                            val cppView =  CMToolsHelper.getToolController()?.getWRCppView()
                            if (cppView != null) {
                                toolsSdkListener?.onToolLoadFinish(cppView)
                                mLoadResultCallback?.invoke(1)
                            }else{
                                loadFail(-100,"getWRCppView() 为空")
                                CMLog.createCustomLog().commitLogAndException("KNFragment","getWRCppView() 为空")
                            }
                        }

                        override fun loadFail(code: Int, errorMsg: String) {
                            // The error cover, the listener and the result callback all hear about
                            // every failure, including the synthetic -100 one.
                            showError(code)
                            toolsSdkListener?.onToolLoadFailed(code, errorMsg)
                            mLoadResultCallback?.invoke(2)
                        }

                        override fun sessionEvent(event: ToolsEvent) {
                            toolsSdkListener?.onSessionEvent(event)
                        }

                        // Returning false tells the tool that the rotation was refused.
                        override fun changeOrientation(isLandscape: Boolean): Boolean {
                            return changeActivityOrientation(isLandscape)
                        }

                        override fun firstSaveWork(workId: String) {
                            // Stored so that a later loadCMTools loads this saved work by id, and
                            // doFeedback passes it on.
                            this@KNFragment.workId = workId
                            toolsSdkListener?.firstSaveWork(workId)
                        }

                    }
                ).setButtonCallback(buttonCallback)
                setActivityResultLauncher(register)
            }

        }

        // The state cover and its retry and back buttons are set up before beforeLoadCallback runs
        // and before the work loads.
        initLoading()
        beforeLoadCallback?.invoke()
        // Example: a workId of "123" loads work 123 by id. A null, "0" or "-5" id, or one that
        // does not parse (toLongOrDefault gives 0), falls back to workUrl and courseUrl.
        if (workId != null && (workId?.toLongOrDefault(0L) ?: 0L) > 0L) {
            CMToolsHelper.loadWork(workId, null, null, stageType, isKid, true)
        } else {
            CMToolsHelper.loadWork(null, workUrl, courseUrl, stageType, isKid, true)
        }
    }

    fun hasWorkId():Boolean{
        return  CMToolsHelper.hasWorkId()
    }

    fun initLeftBarView(isRecordModel: Boolean) {
        // Only type 0 events are handled. They can show the guides, but only while the fragment is
        // in front.
        CMToolsHelper.setLeftBar(hasExit, hasReturn, hasComplete, hasViewBack, hasTips) { type, _ ->
            if (type == 0) {
                if (isShowInFront) {
                    checkNeedShowGuide(isRecordModel)
                }
            }
        }
    }

    fun checkNeedShowGuide(isRecordModel: Boolean) {
        if (isRecordModel) return // 作品记录播放模式, 不展示引导
        if (isShowGuideView) return
        // The latch is set before either branch, so repeated left-bar events cannot start the
        // guides twice.
        isShowGuideView = true
        // With guides turned off, the listener is still told they finished, so anything waiting on
        // it can proceed.
        if (needShowGuide.not()) {
            onAllGuidesFinished()
            return
        }
        // Without a bound view nothing is shown and the finished callback never fires, even though
        // the latch is already set.
        binding?.flParent?.let { flParent ->
            KnGuideHelper.Builder(activity)
                .setOverlayView(flParent)
                .hasComplete(hasComplete)
                .hasViewBack(hasViewBack)
                .hasTaskTip(hasTips)
                .onAllFinished {
                    onAllGuidesFinished()
                }.show()
        }
    }

    /**
     * Both calls do nothing while the tool controller is not yet available.
     */
    fun initLoading() {
        CMToolsHelper.apply {
            CMToolsHelper.getToolController()?.setStateButtonsListener(loadFailedCallback)
            CMToolsHelper.getToolController()?.showStateCover()
        }
    }
    fun showError(errorCode: Int) {
        CMToolsHelper.getToolController()?.showStateError(errorCode)
    }

    fun hideLoading() {
        CMToolsHelper.getToolController()?.dismissStateView()
    }

    /**
     * Back closes the hosting activity. Retry runs whatever knRetryCallback registered, and does
     * nothing if nothing was registered.
     */
    private val loadFailedCallback = object : LoadingFullScreenPop.ButtonOnClickListener {
        override fun onBack() {
            activity?.finish()
        }

        override fun onRetry() {
            retryCallback?.invoke()
        }
    }

    override fun onStop() {
        // Audio bean states are reset on every stop, before the base class handles onStop.
        AudioPlayerManager.getPlayer().resetAllAudioBeanState()
        super.onStop()
    }

    /**
     * The request is refused only when the host is a KNActivity that is already landscape and
     * recording the screen, whatever orientation is requested. Otherwise the new orientation is
     * posted to the UI thread and true is returned, even when no activity is attached.
     */
    fun changeActivityOrientation(isLandscape: Boolean): Boolean {
        val activity = activity
        if (activity is KNActivity) {

            val knActivity = (activity as? KNActivity)

            val requestedOrientation = knActivity?.requestedOrientation
            if (requestedOrientation != null
                && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && knActivity.isScreenRecord()
            ) {
                toastError("录屏中不能全屏展示舞台哦")
                return false
            }
        }
        this.activity?.run {
            runOnUiThread {
                requestedOrientation =
                    if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        return true
    }

    override fun knFragment(): KNFragment {
        return this
    }

    /**
     * The possibly null SaveResult from CMToolsHelper.saveWork is passed through unchanged.
     */
    override fun knToolsSave(workName: String?, back: ((SaveResult?) -> Unit)?) {
        CMToolsHelper.saveWork(workName) {
            back?.invoke(it)
        }
    }

    /**
     * When there is no work id yet, the work is saved first, and feedback opens only if the save
     * produced an id. Otherwise feedback opens directly. The user agent falls back to an empty
     * string when the cpp view is missing.
     */
    fun doFeedback(workName: String, isFromCourse: Boolean) {
        if (!hasWorkId()) {
            knToolsSave(workName) {
                if (!hasWorkId()) {
                    toastError("作品保存失败，请重试")
                    return@knToolsSave
                }
                FeedbackHelper.showFeedbackWeb(
                    context,
                    workId,
                    "KN",
                    isFromCourse,
                    CMToolsHelper.getToolController()?.getWRCppView()?.defaultUA?:""
                )
            }
        } else {
            FeedbackHelper.showFeedbackWeb(
                context,
                workId,
                "KN",
                isFromCourse,
                CMToolsHelper.getToolController()?.getWRCppView()?.defaultUA?:""
            )
        }
    }

    override  fun knRedo(workName: String?, loadCallback: ((Boolean) -> Unit)) {
        CMToolsHelper.reloadWork(workName, loadCallback)
    }

    override  fun knButtonCallback(callback: DefaultButtonCallback) {
        this.buttonCallback = callback
    }

    fun knRetryCallback(callback: () -> Unit) {
        this.retryCallback = callback
    }

    /**
     * The values are only stored, and take effect on the next loadCMTools call.
     */
    override fun knUrl(workId: String?, workUrl: String?, courseUrl: String?) {
        this.workId = workId
        this.workUrl = workUrl
        this.courseUrl = courseUrl
    }

    override fun knLeftBarStatus(
        hasExit: Boolean,
        hasReturn: Boolean,
        hasComplete: Boolean,
        hasViewBack: Boolean,
        hasTips: Boolean
    ){
        this.hasExit = hasExit
        this.hasReturn = hasReturn
        this.hasComplete = hasComplete
        this.hasViewBack = hasViewBack
        this.hasTips = hasTips
        // If loading has already completed, the bar is built now. Otherwise this flag makes
        // loadSuccess build it later.
        needInitLeftBar = true
        if(CMToolsHelper.isLoadComplete){
            initLeftBarView(hasReturn)
        }
    }

    override fun knLoadResult(callback: ((Int) -> Unit)?) {
        mLoadResultCallback = callback
    }

    fun setToolsSdkListener(listener: ToolsSdkListener) {
        toolsSdkListener = listener
    }

    fun setGuidesListener(listener: KnGuidesListener) {
        knGuidesListener = listener
    }

    override fun knOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
       CMToolsHelper.onActivityResult(requestCode,resultCode,data)
    }

    fun onAllGuidesFinished() {
        knGuidesListener?.onAllGuidesFinished()
    }

    /**
     * Both listeners are dropped with the view so they are not called afterwards. The button,
     * retry, load-result and before-load callbacks stay set.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        toolsSdkListener = null
        knGuidesListener = null
    }
}
