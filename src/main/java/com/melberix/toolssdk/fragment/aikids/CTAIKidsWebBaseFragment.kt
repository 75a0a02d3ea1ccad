/*
 * Hosts a web page through a WoodToolsManager. On view creation it reads the token and URLs from
 * the fragment arguments, builds the manager around the web view with a session listener, and
 * starts loading behind a loading dialog. The listener closes the dialog on success and, one
 * second later, tells the page the client is ready; on failure it shows an error state. Session
 * events can close the hosting activity, and resume, stop and destroy are passed on to the
 * manager.
 */
package com.melberix.toolssdk.fragment.aikids

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.melberix.toolssdk.R
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.cpp.view.WoodWebView
import com.melberix.toolssdk.fragment.base.CTCommonLoadingFragment
import com.melberix.toolssdk.fragment.roki.CTRokiWebBizFragment
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.CMToolSessionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * AI 儿童编程的基础类。 仅控制流程，不包含多余的业务代码
 */
open class CTAIKidsWebBaseFragment : CTCommonLoadingFragment() {

    /**
     * Set in onCreateView and handed to the manager builder, so it has to exist before
     * createManager runs.
     */
    protected var toolsWebView: WoodWebView? = null
    private var token: String? = null
    private var courseUrl: String? = null
    private var testUrl: String? = null

    /**
     * Stays null when createManager runs without a context; every later use is a safe call, so
     * loading and lifecycle forwarding then do nothing.
     */
    private var sdkManager: WoodToolsManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.toolsdk_fragment_code_lab_web, null)
        toolsWebView = view.findViewById(R.id.webView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the manager takes the token read by getParams, and executeLoad goes
        // through the manager.
        getParams()
        createManager()
        executeLoad()
    }

    private fun getParams() {
        token = arguments?.getString(CTAIKidsWebFragment.BUNDLE_KEY_TOKEN)
        courseUrl = arguments?.getString(CTAIKidsWebFragment.BUNDLE_KEY_COURSE_URL)
        testUrl = arguments?.getString(CTAIKidsWebFragment.BUNDLE_KEY_TEST_URL)
    }

    /**
     * 初始化管理类
     */
    fun createManager(): WoodToolsManager? {
        // With no context the builder is skipped and the current sdkManager value is returned
        // unchanged.
        context?.let {
            sdkManager = WoodToolsManager.Builder()
                .setContext(it)
                .setToolsData(ToolsData("AI_KIDS"))
                .setToolsWebView(toolsWebView)
                .setUserData(UserData(token, 123123123L, "sample_user"))
                .setSessionListener(getSessionListener())
                .build()
        }
        return sdkManager
    }

    /**
     * 获得管理类对象
     */
    fun getCppManager() = sdkManager

    /**
     * 执行加载
     */
    open fun executeLoad() {
        // This dialog is closed by toolLoadDidFinish in the session listener.
        showLoadingDialog()
        context?.let {
            loadCreatePage(courseUrl)
        }
    }

    /**
     * 主要控制是否为测试环境
     */
    open fun loadCreatePage(courseUrl: String?) {
        // The test URL is used only when no course URL was given. For example, getTestInstance
        // stores only testUrl, so courseUrl is null and loadFullTestUrl runs with the token. If
        // both are empty, loadUrl is still called with a null course URL.
        if (courseUrl.isNullOrEmpty() && !testUrl.isNullOrEmpty()) {
            sdkManager?.loadFullTestUrl(testUrl!!, token)
        } else {
            sdkManager?.loadUrl(null, courseUrl, null)
        }
    }

    // -------------------- Session 监听 --------------------
    /**
     * 监听 session
     */
    private fun getSessionListener() = object : CMToolSessionListener {

        /**
         * 开始加载
         */
        override fun toolLoadDidStart() {
        }

        /**
         * 加载完成
         */
        override fun toolLoadDidFinish() {
            dismissLoadDialog()
            ExtLog.dCodeLab("加载成功")
            /**
             * 加载完成后，通知ready，延迟1000ms
             */
            lifecycleScope.launch(Dispatchers.IO) {
                // The ready notice waits one second after the finish callback and is sent only if
                // the manager still exists.
                delay(1000)
                getCppManager()?.apply {
                    callAIKidsClientReady({
                        ExtLog.dAIKids("通知ready成功")
                    }, { _: Int, _: String -> ExtLog.dAIKids("通知ready失败") })
                }
            }
        }

        /**
         * 加载失败
         */
        override fun toolLoadDidFail(toolsError: IResult<ToolsError>, e: Exception?) {
            ExtLog.dCodeLab("toolLoadDidFail: $toolsError")
            showErrorLoad(toolsError.status)
        }

        /**
         * 全局通知响应
         */
        override fun toolSessionEvent(arg: ToolsEvent) {
            ExtLog.dCppWork("toolSessionEvent: $arg")
            /**
             * 获取通知的对象，若为AI_KIDS
             */
            val toolsId: String? = arg.target.id
            val type = arg.value?.get("type")
            val url: String? = arg.value?.get("url")?.toString()
            // True only when materialType equals the string actor; a missing map or key gives
            // false.
            val isActor = arg.value?.get("materialType") == "actor"
            // This branch does not return, so a SAVE event carried by the same event is still
            // handled below.
            if (arg.isKnButtonAndExit) {
                exitPage()
            }
            /**
             * 解析url，并且通知到rokiWeb去
             */
            if (toolsId == "AI_KIDS" && type == "SAVE") {
                // A missing url is passed on as the text empty rather than null, and the activity
                // is finished afterwards.
                CTRokiWebBizFragment.addMaterials(isActor, url ?: "empty")
                requireActivity().finish()
            }
        }
    }

    /**
     * 退出事件
     */
    open fun exitPage() {
        // Subclasses may override this to change the exit behaviour; the default closes the whole
        // activity.
        requireActivity().finish()
    }

    /**
     * 恢复
     */
    override fun onResume() {
        super.onResume()
        // Each lifecycle hook here forwards to the manager after the superclass call, and does
        // nothing when no manager was built.
        sdkManager?.onResume()
    }

    /**
     * 停止
     */
    override fun onStop() {
        super.onStop()
        sdkManager?.onStop()
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        sdkManager?.destroy()
    }
}
