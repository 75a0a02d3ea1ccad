/*
 * Shows a course page in a web view taken from a pool and tracks its loading through a load-status
 * value in a view model shared with the host activity. initData gets that view model, sets the
 * status to SHOW, and builds the web view around a context wrapper. It then adds the web view to
 * the layout and loads the URL from the course link. Page-finished callbacks set the status, and a
 * RETRY status triggers a reload. The page calls back into the fragment through a JS object backed
 * by the view model, and the fragment sends lifecycle events to the page through a "postMessage"
 * handler until onDestroy tears the web view down.
 */
package com.melberix.lunar.fragment

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Build
import android.view.View

import androidx.lifecycle.ViewModelProvider

import cn.melberix.ui.web.MelberixWeb
import cn.melberix.ui.web.core.OnReturnValue

import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.activity.CourseH5Activity
import com.melberix.lunar.databinding.FragmentCourseH5Binding
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.getReportCourseData
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.viewmodel.CourseH5VM
import com.melberix.lunar.viewmodel.LoadStatus
import com.melberix.lunar.webview.DsbrigeViewV2
import com.melberix.lunar.webview.H5QuestionJsInterface
import com.melberix.lunar.webview.H5TestJS
import com.melberix.lunar.webview.PageFinishedListenerV2
import com.melberix.lunar.webview.WebViewPool
import com.melberix.utils.util.CuActivityUtils

/**
 *    功能描述 : 课程H5
 */
class CourseH5Fragment:BaseFragment2() {
    override fun contentViewId(): Int = R.layout.fragment_course_h5

    var mViewModel: CourseH5VM? = null
    var binding: FragmentCourseH5Binding? = null

    var dWebView: MelberixWeb? = null
    /**
     * Starts on the application context; createWebView swaps in the fragment's context before
     * asking the pool for a view.
     */
    val mutableContextWrapper: MutableContextWrapper by lazy {
        MutableContextWrapper(MainApplication.context)
    }

    /**
     * Built on first use in createWebView; most callbacks return empty strings or do nothing, and
     * getCourseData falls back to "" when no report data is produced.
     */
    val jsImp: H5QuestionJsInterface by lazy {
        object : H5QuestionJsInterface {
            override fun answerResult(result: String) {

            }

            override fun getContext(): Context? = this@CourseH5Fragment.context

            override fun specialLinkNextButtonText(): String? {
                return mViewModel?.getSpecialLinkNextButtonText()
            }

            /**
             * Starts the jump to the next link with finish() as the completion block, then still
             * returns the interface's default value.
             */
            override fun specialLinkJump(): String {
                jumpToNextLink(activity,mViewModel?.courseDetailLink){
                    finish()
                }
                return super.specialLinkJump()
            }

            override fun getCourseData(): String {
                return getReportCourseData(mViewModel?.courseDetailLink,mViewModel?.courseDetailLink?.staticLink?.id) ?: ""
            }

            override fun setLevel(level: String) {}

            override fun getCourseInfo(): String {
                return ""
            }

            override fun webLoadFinish() {}

            override fun getStepInfo(): String {
                return ""
            }
        }
    }

    override fun initData() {
        // Scoped to the host activity, so its state is shared with it; stays null when the host is
        // not a CourseH5Activity, and then every safe call on it is skipped.
        mViewModel = getHostActivity()?.let { ViewModelProvider(it)[CourseH5VM::class.java] }
        // Stays SHOW until the page-finished callback sets HIDE or ERROR.
        mViewModel?.setLoadStatus(LoadStatus.SHOW)
        createWebView()
        initWebView()
        initObserver()
    }

    override fun initView(view: View?) {
        view ?: return
        binding = FragmentCourseH5Binding.bind(view)
    }

    fun createWebView() {
        mutableContextWrapper.setBaseContext(context)
        val webView = WebViewPool.get().getWebView(mutableContextWrapper)
        val client = DsbrigeViewV2(object : PageFinishedListenerV2 {
            override fun onPageFinished(isFinished: Boolean) {
                // A finished load hides the status view, and an unfinished one reports ERROR.
                mViewModel?.setLoadStatus(if (isFinished) LoadStatus.HIDE else LoadStatus.ERROR)
            }
        })
        webView.setWebViewClient(client)
        webView.addJavascriptObject(H5TestJS(activity,jsImp),null)
        dWebView = webView
    }

    fun initWebView() {
        // Needs binding from initView; if binding is null, the view is never attached. Index 0
        // places it beneath any other children of flContent.
        binding?.flContent?.addView(dWebView, 0)
        loadUrl()

    }

    fun initObserver() {
        val viewModel = mViewModel ?:return
        // Only RETRY reacts, reloading the same link; the observer follows this fragment's
        // lifecycle.
        viewModel.loadingStatus?.observe(this) {
            when (it) {
                LoadStatus.RETRY -> {
                    loadUrl()
                }
                else -> {}
            }
        }
    }

    fun loadUrl() {
        val link = mViewModel?.courseDetailLink
        val url = link?.staticLink?.h5Detail?.url
        // A null or empty URL sets ERROR without loading or logging anything.
        if (url.isNullOrEmpty())mViewModel?.setLoadStatus(LoadStatus.ERROR) else {
            dWebView?.loadUrl(url)
            CMLog.createCustomLog().addIndex("h5Detail",GsonUtil.parseGson(mViewModel?.courseDetailLink?.staticLink?.h5Detail)).addIndex("event", "加载URL")
                .commitLog("CourseH5Fragment")
        }
    }

    override fun onStart() {
        super.onStart()
        // Lifecycle events are forwarded to the page; with no web view bound, they only raise an
        // error toast.
        postMsg("ON_START")
    }

    override fun onStop() {
        super.onStop()
        postMsg("ON_STOP")
    }

    override fun onResume() {
        super.onResume()
        postMsg("ON_RESUME")
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy, then nulled so later postMsg calls toast instead of
        // reaching a cleared view.
        dWebView?.let { clearWebView(it) }
        dWebView = null
        super.onDestroy()
    }

    fun clearWebView(webView: MelberixWeb) {
        // Destroys the bridge client only on API 26 and above and only when it is a DsbrigeViewV2;
        // clearWebView runs in every case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && webView.currentWebView.getCmWebViewClient() is DsbrigeViewV2) {
            (webView.currentWebView.getCmWebViewClient() as DsbrigeViewV2).destroy()
        }
        webView.clearWebView()
    }

    fun postMsg(action:String,args:String = "",onReturnValue:OnReturnValue<Any>? = null){
        val web = dWebView
        if (web == null) {
            toastError("webview未绑定")
            return
        }
        // The page receives [action, args], with args defaulting to ""; a reply is requested only
        // when a callback is given.
        if (onReturnValue != null) {
            web.callHandler("postMessage", arrayOf(action,args), onReturnValue)
        } else{
            web.callHandler("postMessage", arrayOf(action,args))
        }
    }

    fun getHostActivity():CourseH5Activity?{
        // Resolves the activity behind the fragment's context and returns null for any host that
        // is not a CourseH5Activity.
        val act = CuActivityUtils.getActivityByContext(context)
        return if (act is CourseH5Activity) act else null
    }
}
