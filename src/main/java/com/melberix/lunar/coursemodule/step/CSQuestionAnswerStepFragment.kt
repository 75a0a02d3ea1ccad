/*
 * Runs a course step whose question is an H5 page shown in a web view taken from WebViewPool, and
 * links that page to the native course flow. onCreate takes the web view and registers a bridge
 * built from jsImp. onActivityCreated puts the web view and the top menu overlay into the layout
 * and loads the question URL. The page calls back through jsImp for course data, call state and
 * completion (setLevel). The fragment pushes lifecycle messages (ON_START, ON_STOP, ON_RESUME) and
 * call interruptions to the page through callHandler, and onDestroy hands the web view back to the
 * pool.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView

import cn.melberix.ui.web.MelberixWeb
import cn.melberix.ui.web.core.OnReturnValue

import com.alibaba.fastjson.JSONObject
import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.BaseCourseStepFragment
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.databinding.CsFragmentQuestionanswerBinding
import com.melberix.lunar.event.AdaptNotchEvent
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.getReportCourseData
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.view.QuestionAnswerTopPopupView
import com.melberix.lunar.webview.DsbrigeViewV2
import com.melberix.lunar.webview.H5QuestionJs
import com.melberix.lunar.webview.H5QuestionJsInterface
import com.melberix.lunar.webview.IMCallJs
import com.melberix.lunar.webview.PageFinishedListenerV2
import com.melberix.lunar.webview.WebViewPool
import com.melberix.utils.util.CuUrlUtils

import org.greenrobot.eventbus.EventBus

class CSQuestionAnswerStepFragment : BaseCourseStepFragment(), PageFinishedListenerV2 {

    /**
     * Bridge object wrapped by H5QuestionJs in createWebView. It is first built there, during
     * onCreate, so its getters read parser and currentStepData when the page calls them, not when
     * the bridge is built.
     */
    private val jsImp by lazy {
        object : H5QuestionJsInterface {
            override fun getCourseData(): String? {
                return getReportCourseData(parser?.courseDetailLink, parser?.currentLinkId, currentStepData?.id)
            }

            override fun getCourseInfo(): String {
                return GsonUtil.getInstance()
                    .toJson(parser?.getCourseInfoForH5Question(currentStepData?.id))
            }

            override fun getStepInfo(): String {
                return GsonUtil.getInstance().toJson(currentStepData?.h5Detail)
            }

            /**
             * The work is posted to the web view's queue, so the completion flow runs on the UI
             * thread and not on the caller's thread.
             */
            override fun setLevel(level: String) {
                dWebView?.post {
                    // The unlock report goes out once per loaded page. reload clears
                    // isReportComplete, so the next page load can report again.
                    if (!isReportComplete) {
                        reportStepUnlock(this@CSQuestionAnswerStepFragment)
                        isReportComplete = true
                    }
                    isComplete = true
                    currentStepData?.courseQuestionDetail?.completed = true
                    // The max lock step is updated before goNextStep, so the unlock check for the
                    // next step already counts this step as done.
                    parser?.updateMaxLockStepId()
                    goNextStep(level)
                }
            }

            override fun answerResult(result: String) {

            }

            override fun getContext(): Context? {
                return this@CSQuestionAnswerStepFragment.getContext()
            }


            /**
             * ON_START goes out only when the step is in front, so a preloaded hidden step does
             * not start. Loading success is reported either way.
             */
            override fun webLoadFinish() {
                if (isStepShowInFront()) {
                    postMsg("ON_START", "", null)
                }
                loadResourceSuccess()//加载内部h5 加载成功
            }

            override fun isCalling(): Boolean {
                // Returns false when there is no courseAnchor or no call state, and true only for
                // a connected state.
                val agoraVoiceCallState = courseAnchor?.currentCallState
                return agoraVoiceCallState != null && agoraVoiceCallState.isConnected()
            }

            override fun setRecordErrorCallback(recordErrorCallback: (String?) -> Unit) {
                this@CSQuestionAnswerStepFragment.setRecordErrorCallback(recordErrorCallback)
            }

            override fun getCurrentCallStatus(): VCStatus? {
                return courseAnchor?.currentCallState
            }

        }
    }
    /**
     * Built on first access. If context is null at that moment, the popup stays null for the life
     * of the fragment, because the lazy value is not computed again.
     */
    private val topMenu by lazy {
        val popupWindow: QuestionAnswerTopPopupView? =
            context?.let { QuestionAnswerTopPopupView(it) }
        popupWindow?.setViewClickListener(object : QuestionAnswerTopPopupView.QuestionAnswerClickListener {
            override fun clickQuit() {
                //添加返回 点击监听
                checkStatesBeforeFinishLink(context) {
                    // finishLink runs only when checkLinkCanFinish accepts the state passed to the
                    // callback by checkStatesBeforeFinishLink.
                    if (checkLinkCanFinish(it)) {
                        finishLink()
                    }
                }
            }

            override fun clickPreStep() {
                goPreStep()
            }

            override fun clickNextStep() {
                // There are two gates. A next step that exists but is still locked gives a
                // warning. With no next step (null), that check is skipped and only
                // checkCppCourseCompletion decides.
                val nextStepData = parser?.stepFinder?.getNextStepData(currentStepData?.id)
                if (nextStepData != null && parser?.isStepUnlock(nextStepData.id.orEmpty()) != true) {
                    toastWarn(R.string.previous_step_uncomplete)
                    return
                }
                if (checkCppCourseCompletion()){
                    goNextStep(isAuto = true)
                } else {
                    toastError(R.string.previous_step_uncomplete)
                }
            }
        })
        popupWindow
    }


    private var isComplete = false
    /**
     * Guards the one-time unlock report in setLevel and is reset by reload.
     */
    private var isReportComplete = false
    private var dWebView: MelberixWeb? = null
    private var mDataBinding: CsFragmentQuestionanswerBinding? = null
    /**
     * Set by the page through the bridge. It is called with a message when recording is cut off
     * (pause, call connected) and with null when the step hides or the fragment is destroyed.
     */
    private var recordErrorCallback: ((String?) -> Unit)? = null

    fun setRecordErrorCallback(recordErrorCallback: ((String?) -> Unit)?) {
        this.recordErrorCallback = recordErrorCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The web view is made in onCreate, before any view exists, so the page can be set up
        // early. requireContext means the fragment must already be attached.
        createWebView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mDataBinding =
            CsFragmentQuestionanswerBinding.inflate(inflater, container, false)
        return mDataBinding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        postMsg("ON_START", "", null)
    }

    override fun onBeforeStepHide() {
        super.onBeforeStepHide()
        // ON_STOP is sent both here and in onStop, so the page may get it twice when a hidden step
        // is also stopped.
        postMsg("ON_STOP", "", null)
    }

    override fun onStop() {
        super.onStop()
        postMsg("ON_STOP", "", null)
    }

    override fun onPause() {
        super.onPause()
        recordErrorCallback?.invoke("退到后台，录音中断")
    }

    override fun onResume() {
        super.onResume()
        // A resumed fragment whose step is not in front sends nothing.
        if (isStepShowInFront()) {
            postMsg("ON_RESUME", "", null)
        }
    }

    override fun onStepHide() {
        super.onStepHide()
        recordErrorCallback?.invoke(null)
    }

    override fun reload(step: NormalDetailStep?) {
        super.reload(step)
        isReportComplete = false
        // The URL is built again from the current step data. Once a load has succeeded, it no
        // longer carries the firstComeStep parameter.
        dWebView?.loadUrl(getQuestionUrl().orEmpty())
        mDataBinding?.let {
            it.loading.showLoading()
        }
    }

    /**
     * Sends the pair [type, payload] to the page's "postMessage" handler. It does nothing until
     * createWebView has set dWebView. The overload with a callback is used only when a return
     * handler is given.
     */
    private fun postMsg(type: String, payload: String, value: OnReturnValue<Any>?) {
        if (dWebView == null) {
            return
        }
        val vararg = arrayOf(type, payload)
        log("postMsg->type=$type")
        if (value != null) {
            dWebView?.callHandler("postMessage", arrayOf<Any?>(*vararg), value)
        } else {
            dWebView?.callHandler("postMessage", arrayOf<Any?>(*vararg))
        }
    }


    /**
     * Returns null when the step, its question detail or its pageUrl is missing. On first entry,
     * firstComeStep=true is added to pageUrl. After onPageFinished(true) sets
     * isNotFirstIntoQuestion, the plain pageUrl is returned instead.
     */
    private fun getQuestionUrl(): String? {
        var url: String? = null
        currentStepData?.courseQuestionDetail?.pageUrl?.let {
            currentStepData?.courseQuestionDetail?.let {
                url = if (currentStepData?.courseQuestionDetail?.isNotFirstIntoQuestion == true) {
                    it.pageUrl
                } else {
                    CuUrlUtils.appendUrl(it.pageUrl)
                        .addParam("firstComeStep", true.toString())
                        .get()

                }

            }
        }
        return url
    }

    /**
     * 预加载webView
     */
    private fun createWebView() {
        dWebView = WebViewPool.get().getWebView(requireContext())
        // DsbrigeViewV2 is given this fragment as its PageFinishedListenerV2, so load results
        // arrive in onPageFinished.
        dWebView!!.setWebViewClient(DsbrigeViewV2(this))
        dWebView!!.addJavascriptObject(H5QuestionJs(jsImp), null)
    }

    private fun initView() {
        mDataBinding?.let {
            (dWebView?.parent as? ViewGroup)?.removeView(dWebView)
            // The web view is first removed from any old parent, because Android throws when a
            // view that still has a parent is added again. Index 0 keeps it under the top menu,
            // which is added later.
            it.flContent?.addView(dWebView, 0)
            val url = getQuestionUrl()
            if (url != null) {
                dWebView?.loadUrl(url)
                it.loading.showLoading()
                CMLog.createCustomLog().addIndex("path", url)
                    .commitLogAndException(
                        "CSQuestionAnswerStepFragment",
                        "加载H5课中答题"
                    )
            } else {
                // With no URL nothing loads. The loading view shows an error whose tap runs
                // reload, and the URL is tried again from the current step data.
                CMLog.createCustomLog().addIndex("error", "url为空")
                    .commitLogAndException(
                        "CSQuestionAnswerStepFragment",
                        "加载H5课中答题失败"
                    )
                it.loading?.let { loadview ->
                    loadview.showError()
                    loadview.setOnClickListener({
                        reload(currentStepData)
                    }, R.id.error_view)
                }
            }
            (topMenu?.parent as? ViewGroup)?.removeView(topMenu)
            it.flContent.addView(topMenu, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            initListener()
        }
    }

    override fun onPageFinished(success: Boolean) {
        if (success) {
            //加载内部h5题目成功
            currentStepData?.courseQuestionDetail?.isNotFirstIntoQuestion = true
            mDataBinding?.let {
                it.loading?.hide()
            }
            if (isStepShowInFront()) {
                postMsg("ON_START", "", null)
            }
        } else {
            CMLog.createCustomLog().addIndex("error", "回调失败")
                .commitLogAndException("CSQuestionAnswerStepFragment", "加载H5课中答题失败")
            //加载内部h5题目失败
            mDataBinding?.let {
                it.loading?.let { loadview ->
                    loadview.showError()
                    val errorView = loadview.errorView
                    if (errorView != null) {
                        (errorView.findViewById(R.id.error_tips) as TextView?)?.text = getString(
                            if (NetUtils.isNetworkAvailable(context)) {
                                R.string.load_page_error
                            } else {
                                R.string.network_error
                            }
                        )
                    }
                    loadview.setOnClickListener({
                        reload(currentStepData)
                    }, R.id.error_view)
                }
            }
            // Tells the base class the resource failed. The success path goes through
            // webLoadFinish instead.
            loadResourceFail("加载H5课中答题失败")


        }

    }


    private fun initListener() {
        mDataBinding?.ivShowMenu?.click {
            // The previous-step entry is hidden on the first step before the menu is shown.
            topMenu?.setPrestepVisibility(!isFirstStep)
            topMenu?.show()
        }
    }


    override fun onDestroy() {
        // The web view goes back to the pool before super.onDestroy. Afterwards the page's record
        // callback is called with null.
        WebViewPool.get().recycleWebView(dWebView)
        super.onDestroy()
        recordErrorCallback?.invoke(null)
    }

    /**
     * Each call state reaches the page through IMCallJs. Only a connected state also stops
     * recording, through the native callback and through the "recordInterrupted" handler.
     */
    override fun receiveAgoraVoiceCallState(state: VCStatus) {
        dWebView?.let {
            IMCallJs.onCallStatusChange(it, state)
        }
        if (state.isConnected()) {
            recordErrorCallback?.invoke("通话开始，录音被中断")
        }
        checkRecordInterrupted(state.isConnected())
    }

    // 通话接通时通知H5录音被中断
    private fun checkRecordInterrupted(connected: Boolean) {
        if (!connected) {
            return
        }
        // One argument: a JSON string of the form {"errorMsg": message}.
        val vararg: Array<Any?> = arrayOfNulls<Any>(1).also {
            val jsonObj = JSONObject()
            jsonObj["errorMsg"] = "通话开始，录音被中断"
            it[0] = jsonObj.toString()
        }
        dWebView?.callHandler("recordInterrupted", vararg)
    }

    override fun getScreenShotRootView(fullScreen: Boolean?): View? {
        // The web view is returned whatever fullScreen is, and it may be null before createWebView
        // has run.
        return dWebView
    }

    /**
     * Only a static course with editorType 8 has to be finished. For any other type, or with no
     * static course, the result is true. For example, with editorType 8, an unfinished link and a
     * question not yet completed, the result is false and clickNextStep shows an error.
     */
    private fun checkCppCourseCompletion(): Boolean {
        val eType = parser?.courseDetailLink?.staticCourse?.editorType
        val courseType = if (eType == 8) {
            parser?.courseDetailLink?.staticCourse
        } else {
            null
        }
        return if (courseType == null) {
            true
        } else {
            val checkIsLinkComplete = parser?.isLinkComplete() ?: false
            checkIsLinkComplete
                    || (currentStepData?.courseQuestionDetail?.completed == true)
        }
    }

    /**
     * Both return true. Moving between steps goes through the top menu's clickPreStep and
     * clickNextStep.
     */
    override fun handNextBtnSelf(): Boolean {
        return true
    }

    override fun handPreBtnSelf(): Boolean {
        return true
    }

    override fun isNeedQuitBtn(): Boolean {
        return false
    }

    override fun adaptNotch() {
        // Posts AdaptNotchEvent(false) on the default EventBus. Nothing in this fragment handles
        // it.
        EventBus.getDefault().post(AdaptNotchEvent(false))
    }
}
