/*
 * Hosts a web view that the tool manager drives. Arguments are read into fields, a manager is
 * built around the web view and a session listener, and a page is loaded while the loading popup
 * shows. onViewCreated keeps that order because the manager needs the inflated web view, and the
 * load needs both the fields and the manager. The session listener closes the popup on success,
 * turns failures into an error message and finishes the activity on an exit event. onDestroy
 * releases the manager.
 */
package com.melberix.toolssdk.fragment.codelab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melberix.toolssdk.R
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.cpp.view.WoodWebView
import com.melberix.toolssdk.fragment.base.CTCommonLoadingFragment
import com.melberix.toolssdk.model.dsbridge.CppCookieData
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.CMToolSessionListener

open class CodeLabWebBaseFragment : CTCommonLoadingFragment() {
    private var toolsWebView: WoodWebView? = null

    private var token: String? = null
    private var testUrl: String? = null
    private var fileUrl: String? = null
    private var projectCode: String? = null
    private var projectId: String? = null
    private var sdkManager: WoodToolsManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflateView = inflater.inflate(R.layout.toolsdk_fragment_code_lab_web, null)
        toolsWebView = inflateView.findViewById(R.id.webView)
        return inflateView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getParams()
        createManager()
        executeLoad()
    }

    fun getParams() {
        // The keys come from CodeLabWebFragment's companion; a missing key leaves its field null.
        token = arguments?.getString(CodeLabWebFragment.BUNDLE_KEY_TOKEN)
        projectCode = arguments?.getString(CodeLabWebFragment.BUNDLE_KEY_PROJECT_CODE)
        projectId = arguments?.getString(CodeLabWebFragment.BUNDLE_KEY_PROJECT_ID)
        fileUrl = arguments?.getString(CodeLabWebFragment.BUNDLE_KEY_FILE_URL)
        testUrl = arguments?.getString(CodeLabWebFragment.BUNDLE_KEY_TEST_URL)
    }

    /**
     * Returns null and leaves sdkManager unset when the fragment has no context.
     */
    fun createManager(): WoodToolsManager? {
        context?.also {
            sdkManager = WoodToolsManager.Builder()
                .setContext(it)
                .setToolsData(ToolsData("CODE_LAB"))
                .setToolsWebView(toolsWebView)
                .setUserData(UserData(token, 123123123L, "sample_user"))
                .setCookie(CppCookieData(token, ".vendor.example"))
                .setSessionListener(getSessionListener())
                .build()
        }
        return sdkManager
    }

    fun getCppManager(): WoodToolsManager? {
        return sdkManager
    }

    open fun executeLoad() {
        showLoadingDialog()
        context?.also {
            // The token argument is null here, so the loadUrl branch gets no token, while the test
            // URL branch still reads the field.
            loadCreatePage(null, fileUrl)
        }
    }

    /**
     * The token parameter shadows the field, so this.token below is the value from the arguments.
     * Project keys win: if either projectCode or projectId is non-empty, the project is loaded.
     * Otherwise the test URL is used only when fileUrl is empty and testUrl is not, as with
     * getTestInstance. Every other case goes to loadUrl.
     */
    open fun loadCreatePage(token: String?, fileUrl: String?) {
        if (projectCode.isNullOrEmpty() && projectId.isNullOrEmpty()) {
            if (fileUrl.isNullOrEmpty() && !testUrl.isNullOrEmpty()) {
                sdkManager?.loadFullTestUrl(testUrl!!, this.token)
            } else {
                sdkManager?.loadUrl(token, fileUrl)
            }
        } else {
            sdkManager?.loadCodeLabProject(projectCode, projectId)
        }
    }

    fun getSessionListener(): CMToolSessionListener {
        return object : CMToolSessionListener {
            override fun toolSessionEvent(toolsEvent: ToolsEvent) {
                ExtLog.dCppWork("toolSessionEvent: $toolsEvent")
                    // Only events flagged isKnButtonAndExit close the page; all others are just
                    // logged.
                    if (toolsEvent.isKnButtonAndExit) {
                        exitPage()
                    }
            }

            override fun toolLoadDidStart() {}

            override fun toolLoadDidFinish() {
                dismissLoadDialog()
                ExtLog.dCodeLab("加载成功")
            }

            override fun toolLoadDidFail(toolsError: IResult<ToolsError>, exception: Exception?) {
                ExtLog.dCodeLab("toolLoadDidFail: $toolsError")
                // The result's status picks the message shown in the popup, which keeps its retry
                // and back buttons.
                showErrorLoad(toolsError.status)
            }
        }
    }

    open fun exitPage() {
        requireActivity().finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        sdkManager?.destroy()
    }
}
