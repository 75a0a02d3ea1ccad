/*
 * Shows one course step as an H5 page inside a pooled web view and talks to that page through a
 * JavaScript bridge. The web view is taken from the pool in onCreate, added to fl_content once the
 * activity exists, and loaded with the step URL plus user and course query parameters. Lifecycle
 * and step-visibility callbacks send play_audio, stop_audio and ON_START messages into the page
 * through postMsg. The page reports its answer back through jsImp, which turns the score into a
 * next-step level and reports the step once. onDestroy detaches the web view and tears it down.
 */
package com.melberix.lunar.coursemodule.step

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import cn.melberix.ui.web.MelberixWeb
import cn.melberix.ui.web.core.OnReturnValue

import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.BaseCourseStepFragment
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.webview.DsbrigeViewV2
import com.melberix.lunar.webview.DsbrigeViewV22
import com.melberix.lunar.webview.H5QuestionTemplate
import com.melberix.lunar.webview.H5QuestionTemplateJsInterface
import com.melberix.lunar.webview.IMCallJs
import com.melberix.lunar.webview.PageFinishedListenerV2
import com.melberix.lunar.webview.WebViewPool

import org.json.JSONObject

class CSH5TemplateStepFragment : BaseCourseStepFragment(), PageFinishedListenerV2 {

    /**
     * 加载webview的父容器
     */
    var fl_content: FrameLayout? = null

    /**
     * 是否已经回答了
     */
    var answered: Boolean = false

    /**
     * 是否已进行过步骤上报
     */
    var isReportComplete: Boolean = false

    /**
     * Lets onResume skip play_audio on the first resume, because that first playback comes from
     * the delayed runnable posted in onStepShowInFront.
     */
    var isFirstIn: Boolean = true

    var dWebView: MelberixWeb? = null

    var loadView: LoadView2? = null

    /**
     * One shared instance, so onBeforeStepHide can cancel the delayed playback that
     * onStepShowInFront posted on fl_content.
     */
    private val playAudioRunnable = Runnable { postMsg("play_audio", null) }

    override fun onStepResourcePreload() {
        super.onStepResourcePreload()
        // With no h5Detail there is nothing to load, so the error view is shown and the preload is
        // ended here instead of waiting for the page's loadComplete callback.
        if (currentStepData?.h5Detail == null) {
            loadView?.showError()
            loadResourceSuccess()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createWebView()
    }

    /**
     * 创建webView对象
     */
    fun createWebView(){
        // Runs in onCreate, before any view exists, and requireContext throws if the fragment is
        // not attached. DsbrigeViewV2(this) routes page-finish events to onPageFinished, and the
        // JS object gives the page access to jsImp.
        val web = WebViewPool.get().getWebView(requireContext())
        web.setWebViewClient(DsbrigeViewV2(this))
        web.addJavascriptObject(H5QuestionTemplate(activity, jsImp), null)
        dWebView = web
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_question_h5, container, false)
        initView(view)
        return view
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWebView()
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        fl_content?.postDelayed(playAudioRunnable, 1000)
    }

    /**
     * webView初始化
     */
    fun initWebView(){
        (dWebView?.parent as? ViewGroup)?.removeView(dWebView)
        // The web view is first removed from any earlier parent, because a pooled view may still
        // be attached elsewhere and addView throws for a child that already has a parent. Index 0
        // draws it beneath any views already in fl_content.
        fl_content?.addView(dWebView, 0)
        loadUrl()
    }

    /**
     * 加载URL
     */
    fun loadUrl(){
        val url = currentStepData?.h5Detail?.url
        println("sahsdjdhsj $url")

        // 无容器或无URL时直接加载步骤中的原始地址
        url?.let {
            try {
                // For example, a step URL ending in ?a=1 becomes
                // ?a=1&user_id=…&termId=3&courseId=… when course info has termId 3. Without course
                // info, every id is sent as "0" and packageName is sent blank.
                val builder = Uri.parse(url).buildUpon()
                builder.appendQueryParameter("user_id", MelbeRixHelper.getUserId().toString())
                val courseInfo = parser?.courseDetailLink?.courseInfo
                if (courseInfo != null) {
                    builder.appendQueryParameter("termId", courseInfo.termId.toString())
                            .appendQueryParameter("courseId", courseInfo.courseId.toString())
                            .appendQueryParameter("packageId", courseInfo.packageId.toString())
                            .appendQueryParameter("packageName", courseInfo.packageName)
                } else {
                    builder.appendQueryParameter("termId", "0")
                            .appendQueryParameter("courseId", "0")
                            .appendQueryParameter("packageId", "0")
                            .appendQueryParameter("packageName", "")
                }
                dWebView?.loadUrl(builder.toString())
            } catch (e: Throwable) {
                // If building the URL throws, the unmodified step URL is loaded instead, so the
                // page still opens without the extra parameters.
                dWebView?.loadUrl(url)
            }
            fl_content?.setPadding(0, 0, 0, 0)
        } ?: dWebView?.loadUrl(currentStepData?.h5Detail?.url ?: "")

        // Logs the step's h5Detail as JSON each time a load starts.
        CMLog.createCustomLog()
                .addIndex("h5答题模板", GsonUtil.parseGson(currentStepData?.h5Detail))
                .addIndex("event", "加载URL")
                .commitLog("CSH5TemplateStepFragment")
    }

    override fun reload(stepData: NormalDetailStep?) {
        super.reload(stepData)
        // Both report flags are cleared so the reloaded step can be reported again. loadUrl then
        // reads currentStepData again.
        stepHasReport = false
        isReportComplete = false
        loadUrl()
    }

    fun initView(view: View) {
        fl_content = view.findViewById(R.id.fl_content)
        loadView = view.findViewById(cn.melberix.cv.imview.R.id.loading)
        // The loading view is set to GONE while placed in its loading state. onPageFinished later
        // hides it on success or shows its error view on failure.
        loadView?.visibility = View.GONE
        loadView?.showLoading()
    }

    override fun onPause() {
        super.onPause()
        // stop_audio is sent only while this step is in front, so pausing the activity does not
        // message the pages of background steps.
        if (isStepShowInFront()) {
            postMsg("stop_audio", null)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isStepShowInFront()) {
            return
        }

        // The first resume only clears the flag. Later resumes of a front step restart the audio
        // that onPause stopped.
        if (isFirstIn) {
            isFirstIn = false
        } else {
            postMsg("play_audio", null)
        }
    }


    /**
     * On success, the loading view is hidden and ON_START is sent only if the step is in front. On
     * failure, the error text depends on whether the network is available, and loadResourceFail
     * reports the failure.
     */
    override fun onPageFinished(isSuccess: Boolean) {
        if (isSuccess) {
            loadView?.hide()
            if (isStepShowInFront()) {
                postMsg("ON_START", null)
            }
        } else {
            CMLog.createCustomLog()
                    .addIndex("h5答题模板", GsonUtil.parseGson(currentStepData?.h5Detail))
                    .commitLogAndException("CSH5TemplateStepFragment", "加载URL失败")
            loadView?.showError()
            loadView?.errorView?.findViewById<TextView>(R.id.tv_err_msg)?.setText(
                    getString(if (NetUtils.isNetworkAvailable(context)) R.string.net_parresd_error else R.string.fpy_network_exception)
            )
            loadResourceFail("h5答题模板加载URL失败")
        }
    }

    /**
     * Wraps the method name in a JSON object with method and an empty data field, then calls the
     * page's native_call_sync handler. With a callback, the page's return value comes back through
     * it. With no web view, a toast is shown and nothing is sent.
     */
    fun postMsg(method: String, callback: OnReturnValue<Any?>?) {
        if (dWebView == null) {
            ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext,"webview未绑定")
            return
        }
        val message = JSONObject()
        message.put("method", method)
        message.put("data", "")
        val json = message.toString()
        if (callback != null) {
            dWebView!!.callHandler("native_call_sync", arrayOf(json), callback)
        } else {
            dWebView!!.callHandler("native_call_sync", arrayOf(json))
        }
    }


    override fun onBeforeStepHide() {
        super.onBeforeStepHide()
        // The pending delayed play_audio is cancelled before audio is stopped; otherwise playback
        // could still start after the step is hidden.
        fl_content?.removeCallbacks(playAudioRunnable)
        postMsg("stop_audio", null)
    }

    override fun onStepHide() {
        super.onStepHide()
    }

    override fun onDestroy() {
        super.onDestroy()
        dWebView?.let { clearWebView(it) }
    }

    fun clearWebView(webView: MelberixWeb) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        // Teardown order is: detach from the parent, stop loading, drop the JS object and history,
        // and destroy a DsbrigeViewV22 client on Android O and above. The chrome client and child
        // views are cleared, and the web view is destroyed last.
        webView.currentWebView.stopLoading()
        webView.removeJavascriptObject(null)
        webView.currentWebView.clearHistory()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (webView.currentWebView.getCmWebViewClient() is DsbrigeViewV22) {
                (webView.currentWebView.getCmWebViewClient() as DsbrigeViewV22).destroy()
            }
        }
        webView.setWebChromeClient(null)
        webView.currentWebView.clearView()
        webView.removeAllViews()
        webView.currentWebView.destroy()
    }

    override fun receiveAgoraVoiceCallState(state: VCStatus) {
        // Forwards each voice-call state change to the page through IMCallJs.
        dWebView?.let { IMCallJs.onCallStatusChange(it, state) }
    }

    override fun getScreenShotRootView(playAudio: Boolean?): View? {
        // The web view is the screenshot root; playAudio is not used.
        return dWebView
    }

    /**
     * Created on first use, which happens in createWebView when the JS object is registered.
     */
    private val jsImp: H5QuestionTemplateJsInterface by lazy {
        object : H5QuestionTemplateJsInterface {
            override fun answerResult(msg: String?) {
                // View.post runs the handling on the UI thread, where the web view and step
                // navigation are used.
                dWebView?.post(Runnable {
                    try {
                        val jsonObject = JSONObject(msg ?: "")
                        // Reads the score from "results": 1 goes to High, 2 goes to Middle, and
                        // any other number goes to Low. For example, {"results":2} goes to Middle.
                        // A missing key, a non-numeric value or an unparsable msg throws and is
                        // also treated as Low.
                        val score: Int = jsonObject["results"].toString().toInt()
                        when (score) {
                            1 -> {
                                goNextStep("High")
                            }
                            2 -> {
                                goNextStep("Middle")
                            }
                            else -> {
                                goNextStep("Low")
                            }
                        }
                    } catch (e: Throwable) {
                        goNextStep("Low")
                    }
                    answered = true
                    // Limits the unlock report to one until reload clears the flag, even if the
                    // page answers several times.
                    if (!isReportComplete) {
                        reportStepUnlock(this@CSH5TemplateStepFragment)
                        isReportComplete = true
                    }
                    postMsg("stop_audio", null)
                    // After an answer, audio is stopped and the page is reloaded, which resets the
                    // template.
                    dWebView?.reload()
                })
            }

            /**
             * Lets the page read the current call state; returns null when there is no course
             * anchor.
             */
            override fun getCurrentCallStatus(): VCStatus? = courseAnchor?.currentCallState

            override fun loadFailure() {
                loadResourceFail("加载失败")
            }

            override fun loadComplete() {
                loadResourceSuccess()
            }

        }
    }

}
