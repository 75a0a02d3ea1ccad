/*
 * Hosts a question step whose content is a local HTML page in a pooled web view. The view is taken
 * from the pool in onCreate, attached and pointed at the template in onActivityCreated, detached
 * in onDestroyView and cleared in onDestroy. Lifecycle and step visibility go to the page as
 * postMessage handler calls with types such as ON_START, ON_STOP and ON_RESUME, and the page calls
 * back through the JsImpl held in jsImp. A row of progress balls is built from the parser's step
 * length and index, and the loading view stays up until onPageFinished reports success or failure.
 */
package com.melberix.lunar.coursemodule.step

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.melberix.ui.web.MelberixWeb
import cn.melberix.ui.web.core.OnReturnValue

import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.live.R
import com.melberix.lunar.coursemodule.BaseCourseStepFragment
import com.melberix.lunar.coursemodule.data.CourseParser
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.download.FileUtil
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.webview.DsbrigeViewV2
import com.melberix.lunar.webview.DsbrigeViewV22
import com.melberix.lunar.webview.H5QuestionJs
import com.melberix.lunar.webview.IMCallJs
import com.melberix.lunar.webview.PageFinishedListenerV2
import com.melberix.lunar.webview.WebViewPool

class CSQustionStepFragment : BaseCourseStepFragment(), PageFinishedListenerV2 {

    var dWebView: MelberixWeb? = null
    var fl_content: FrameLayout? = null
    var loadView: LoadView2? = null
    var ll_question_progress_contaniner: LinearLayout? = null  //进度ball容器
    var fl_progress_container: FrameLayout? = null //整个进度条容器

    /**
     * Fraction of screen width that resetHorizontalPadding uses as left and right padding; JsImpl
     * sets it to a value from 0 to 0.50 on pads.
     */
    var mHorizontalPadding = 0.17f  //pad横屏的时候指定控件的左右padding

    /**
     * Total progress steps and zero-based current index, copied from the parser in initData.
     */
    var stepLenth = 0
    var curIndex = 0

    /**
     * Lazy, so the bridge object is first built in createWebView, with this fragment as its owner.
     */
    val jsImp by lazy {
        JsImpl(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so dWebView already exists when initWebView adds it to the
        // inflated layout.
        createWebView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_question_step, container, false).also {
            initView(it!!)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initWebView needs fl_content from initView, so it can only run after the view is
        // inflated.
        initWebView()
        initData()
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        postMsg("ON_START")
    }

    override fun onBeforeStepHide() {
        super.onBeforeStepHide()
        postMsg("ON_STOP")
        // Reloading resets the page; when the reload finishes, onPageFinished sends ON_START again
        // only if the step is in front.
        dWebView?.reload()
    }

    /**
     * 创建WebView
     */
    fun createWebView() {
        // The web view comes from a shared pool rather than the layout, so it outlives the
        // fragment's view and is attached by hand.
        val webView = WebViewPool.get().getWebView(requireContext())
        webView.setWebViewClient(DsbrigeViewV2(this))
        // Exposes jsImp to page scripts with a null namespace.
        webView.addJavascriptObject(H5QuestionJs(jsImp), null)
        webView.settings.mediaPlaybackRequiresUserGesture(false)
        dWebView = webView
    }

    /**
     * 添加webview到父布局并加载资源
     */
    fun initWebView() {
        // Index 0 puts the web view behind any children fl_content already holds.
        fl_content?.addView(dWebView, 0)

        var indexPath = CourseParser.path2LocalPath("webquestion/index.html")
        // When the template file is missing, the failure is logged, the loading view shows its
        // error and no URL is loaded.
        if (!FileUtil.isFileExist(indexPath)) {
            CMLog.createCustomLog()
                .addIndex("indexPath", indexPath)
                .addIndex("error", "indexPath文件不存在")
                .commitLogAndException("CSQustionStepFragment", "加载H5答题模板失败")
            loadView?.showError()
        } else {
            // The part after # selects the topic-template route inside the page.
            val path = "file:///$indexPath#/topic-template"
            dWebView?.loadUrl(path)
            CMLog.createCustomLog()
                .addIndex("indexPath", indexPath)
                .addIndex("path", path)
                .commitLogAndException("CSQustionStepFragment", "加载H5答题模板")
        }

    }

    fun initView(view: View) {
        fl_content = view.findViewById(R.id.fl_content)
        loadView = view.findViewById(cn.melberix.cv.imview.R.id.loading)
        ll_question_progress_contaniner = view.findViewById(R.id.ll_question_progress_contaniner)
        fl_progress_container = view.findViewById(R.id.fl_progress_container)
    }

    fun initData() {
        ll_question_progress_contaniner?.removeAllViews()
        // If the parser or its step length is null, the ball row stays empty and stepLenth and
        // curIndex keep their previous values.
        parser?.let {
            it.getCurrentProgressStepLength(currentStepData)?.let { progressStepLength ->
                ll_question_progress_contaniner?.run {
                    stepLenth = progressStepLength.length
                    curIndex = progressStepLength.index
                    // With one step or none, the whole progress bar is hidden and no balls are
                    // added.
                    if (progressStepLength.length <= 1) {
                        fl_progress_container?.visibility = View.GONE
                    } else {
                        // Balls up to and including the current index are marked passed; for
                        // example, length 4 and index 1 give two passed balls followed by two
                        // normal ones.
                        for(index in 0 until  progressStepLength.length) {
                            addView(getProgressBallView(index <= progressStepLength.index))
                        }

                    }
                }
            }
        }
    }

    /**
     * 样式
     */
    fun getProgressBallView(isPassed : Boolean) : View {
        val view = View(context)
        // Each ball is a 16dp square with 2dp of margin on each side.
        val iconSize = dimen(R.dimen.dp_16)
        view.layoutParams =
            LinearLayout.LayoutParams(iconSize, iconSize).also {
                it.leftMargin = dimen(R.dimen.dp_2)
                it.rightMargin = dimen(R.dimen.dp_2)
            }
        view.setBackgroundResource(if (isPassed) R.drawable.question_progress_pass else  R.drawable.question_progress_normal)

        return view
    }

    override fun onStop() {
        super.onStop()
        // Posted whether or not the step is in front, so the page can receive ON_STOP both here
        // and from onBeforeStepHide.
        postMsg("ON_STOP")
    }

    override fun onResume() {
        super.onResume()
        // Only the step in front sends ON_RESUME, so hidden steps are not woken.
        if(isStepShowInFront()) {
            postMsg("ON_RESUME")
        }
    }

    /**
     * Screenshots are taken from the web view, which is null until createWebView has run.
     */
    override fun getScreenShotRootView(isFrist: Boolean?) = dWebView

    override fun receiveAgoraVoiceCallState(currentState: VCStatus) {
        dWebView?.let {
            IMCallJs.onCallStatusChange(it, currentState)
        }
    }

    override fun isReloadEnable(): Boolean = false

    /**
     * Filled by JsImpl.answerResult from the page's JSON, so the property names must match its
     * keys answer and right_answer.
     */
    data class AnswerResult(
        val answer: List<Int>,
        val right_answer: List<Int>
    )

    override fun onPageFinished(isSuccess: Boolean) {
        if (isSuccess) {
            loadView?.hide()
            // When the step is hidden, ON_START is sent later by onStepShowInFront instead.
            if(isStepShowInFront()) {
                postMsg("ON_START")
            }
        } else {
            CMLog.createCustomLog()
                .addIndex("error", "回调失败")
                .commitLogAndException("CSQustionStepFragment", "加载H5答题模板失败")
            loadView?.run {
                showError()
                errorView?.findViewById<TextView>(R.id.tv_error)?.run {
                    // The error text depends on connectivity: the server-down message when the
                    // network is available, otherwise the network-error message.
                    text =
                        getString(if (NetUtils.isNetworkAvailable(this@CSQustionStepFragment.context)) R.string.error_server_down else R.string.error_network)
                }
            }
            // The base step is told the load failed only after the error view is filled in.
            loadResourceFail("加载H5答题模板失败")
        }
    }

    /**
     * Sends type and payload as two arguments to the page's postMessage handler; the payload
     * defaults to an empty string, and the callback receives the page's return value when one is
     * given.
     */
    fun postMsg(type: String, payloadStr: String = "", callback: OnReturnValue<Any>? = null) {
        if (dWebView == null) {
            return
        }
        log("postMsg->type=$type")
        if (callback != null) {
            dWebView?.callHandler(
                "postMessage", arrayOf(type, payloadStr), callback
            )
        } else {
            dWebView?.callHandler(
                "postMessage", arrayOf(type, payloadStr)
            )
        }
    }

    /**
     * Pad横屏的时候重置左右padding
     */
    fun resetHorizontalPadding() {
        // For example, a 2000 px wide screen with 0.17 gives 340 px on each side; top and bottom
        // padding are set to 0.
        val padding = (ScreenUtils.getScreenWidth() * mHorizontalPadding).toInt()
        fl_content?.setPadding(padding, 0, padding, 0)
    }

    override fun onDestroyView() {
        // Detaches the web view while the instance is kept until onDestroy clears it.
        dWebView?.let { fl_content?.removeView(it) }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        dWebView?.run {
            clearWebView(this)
        }


    }

    fun clearWebView(web: MelberixWeb) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The client's destroy runs only on API 26 and above, and only when the client is a
            // DsbrigeViewV22; web.clearWebView runs in every case.
            if (web.currentWebView.getCmWebViewClient() is DsbrigeViewV22) {

                (web.currentWebView.getCmWebViewClient() as DsbrigeViewV22).destroy()

            }
        }

        web.clearWebView()
    }

}
