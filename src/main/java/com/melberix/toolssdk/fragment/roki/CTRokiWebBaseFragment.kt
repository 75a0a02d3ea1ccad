/*
 * Hosts the ROKI tool page. Arguments supply a token, a work id, a test URL and a simple flag; a
 * CMToolsManager2 is built into this fragment's root view; then either the work page or the test
 * URL is loaded. onViewCreated runs these steps in that order because the manager needs the token
 * and the load needs the manager. The manager is also shared through
 * CTRokiWebBizFragment.testManager until destroy, and resume, stop and destroy are forwarded to
 * it.
 */
package com.melberix.toolssdk.fragment.roki

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.melberix.toolssdk.R
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.fragment.base.CTCommonLoadingFragment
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
 * ROKI测试工程
 */
open class CTRokiWebBaseFragment : CTCommonLoadingFragment() {
    private var token: String? = null
    private var workId: String? = null
    private var testUrl: String? = null
    /**
     * Nullable because the safe call on missing arguments yields null; readers compare it with
     * true.
     */
    private var simple: Boolean? = false
    protected var sdkManager: CMToolsManager2? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.toolsdk_fragment_create_cpp, null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getParams()
        createManager()
        executeLoad()
    }

    fun getParams() {
        token = arguments?.getString(CTRokiWebFragment.BUNDLE_KEY_TOKEN)
        workId = arguments?.getString(CTRokiWebFragment.BUNDLE_KEY_WORK_ID)
        testUrl = arguments?.getString(CTRokiWebFragment.BUNDLE_KEY_TEST_URL)
        simple = arguments?.getBoolean(CTRokiWebFragment.BUNDLE_KEY_SIMPLE, false)
    }

    fun createManager(): CMToolsManager2? {
        // Without a context no manager is built, sdkManager stays null, and every later sdkManager
        // call is skipped.
        context?.let {
            sdkManager = CMToolsManager2.Builder().setContext(it).setToolsData(ToolsData("ROKI"))
                .setExternalContainerView(view as ViewGroup, "ROKI")
                .setUserData(
                    UserData(
                        token, CMToolsManager2.userData?.userId ?: -1L, CMToolsManager2.userData?.username
                    )
                )
                .setSessionListener(getSessionListener()).build2()
        }
        CTRokiWebBizFragment.testManager = sdkManager
        return sdkManager
    }


    open fun executeLoad() {
        showLoadingDialog()
        context?.run {
            loadCreatePage(workId)
        }
    }

    open fun loadCreatePage(workId: String?) {
        // Without a work id, fall back to the test URL when one was passed in
        if (workId.isNullOrEmpty() && !testUrl.isNullOrEmpty()) {
            sdkManager?.run {
                loadFullTestUrl(testUrl!!)
            }
            return
        }
        // Otherwise the work id is passed on as it is: with both workId and testUrl null,
        // loadUrl(null) is called.
        sdkManager?.loadUrl(workId)
    }

    fun getSessionListener(): CMToolSessionListener {
        return object : CMToolSessionListener {
            override fun toolLoadDidStart() {
            }

            override fun toolLoadDidFinish() {
                dismissLoadDialog()
                ExtLog.dCodeLab("加载成功")
                // lifecycleScope is cancelled when the fragment is destroyed, so the one-second
                // delay and the material add are dropped if the page closes first.
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(1000)
                    // A fixed image is added as a material after the delay only in simple mode.
                    if (simple == true) {
                        CTRokiWebBizFragment.addMaterials(true,"https://cdn.example/dev/952/100A2E4AC34A438AA6F401FD8262E59B/5572.png")
                    }
                }
            }

            override fun toolLoadDidFail(toolsError: IResult<ToolsError>, e: Exception?) {
                ExtLog.dCodeLab("toolLoadDidFail: $toolsError")
                showErrorLoad(toolsError.status)
            }

            override fun toolSessionEvent(arg: ToolsEvent) {
                ExtLog.dCppWork("toolSessionEvent: $arg")
                // Only events flagged isKnButtonAndExit close the page; all other events are only
                // logged.
                if (arg.isKnButtonAndExit) {
                    exitPage()
                }
            }
        }
    }

    /**
     * Finishes the whole host activity; subclasses may override this to leave in another way.
     */
    open fun exitPage() {
        requireActivity().finish()
    }

    override fun onResume() {
        super.onResume()
        sdkManager?.onResume()
    }

    override fun onStop() {
        super.onStop()
        sdkManager?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared here so the static field stops pointing at the manager that is destroyed on the
        // next line.
        CTRokiWebBizFragment.testManager = null
        sdkManager?.destroy()
    }
}
