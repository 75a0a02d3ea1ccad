/*
 * Runs C++ tools for a work full screen, hosted inside a TartFragment. Callers start it through
 * the companion, which packs work, course and recording fields into Intent extras. initData reads
 * those extras back, attaches the fragment, hands it decoded URLs and sidebar flags, and wires the
 * listeners. A fragment lifecycle callback calls loadCppTools once the fragment's view exists, and
 * retries reuse that same call. onResume reapplies immersive mode, and onActivityResult forwards
 * results to every fragment and to the tools helper. onDestroy tears down the helper, pending
 * handler messages and the lifecycle callback.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.melberix.lunar.R
import com.melberix.lunar.bean.LoadingConfig
import com.melberix.lunar.coursemodule.utils.DefaultButtonCallback
import com.melberix.lunar.decode
import com.melberix.lunar.fragment.CppToolListener
import com.melberix.lunar.fragment.TartFragment
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.utils.util.CuUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

/**
 * Hosts a [TartFragment] that runs C++ works.
 */
class CppActivity : BaseActivity2() {
    /**
     * Registered non-recursively in initData and removed in onDestroy. It acts only when the
     * created view belongs to the held tartFragment, so any other fragment is ignored.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            if (f == tartFragment) {
                tartFragment?.loadCppTools(this@CppActivity)
            }
        }
    }

    companion object {
        /**
         * Deep-link entry point: each query parameter maps to the extra of the same name. A null
         * uri or a missing parameter yields null, and all other options keep their defaults.
         */
        fun startActivity(context: Context?, uri: Uri?) {
            startActivity(
                context,
                uri?.getQueryParameter("work_id"),
                uri?.getQueryParameter("work_url"),
                uri?.getQueryParameter("work_name"),
                uri?.getQueryParameter("course_url")
            )
        }

        fun startActivity(
            context: Context?,
            workId: String? = null,
            workUrl: String? = null,
            workName: String? = null,
            courseUrl: String? = null,
            isScreenRecord: Boolean = false,
            termId: String? = null,
            courseId: String? = null,
            linkId: String? = null,
            stepId: String? = null,
            config: LoadingConfig? = null,
        ) {
            // With a null context nothing is started and no error is raised.
            if (context != null) {
                context.startActivity(Intent(context, CppActivity::class.java).apply {
                    putExtra("work_id", workId)
                    putExtra("work_url", workUrl)
                    putExtra("course_url", courseUrl)
                    putExtra("work_name", workName)
                    putExtra("term_id", termId)
                    putExtra("course_id", courseId)
                    putExtra("link_id", linkId)
                    putExtra("step_id", stepId)
                    putExtra("isScreenRecord", isScreenRecord)
                    // The loading_config key is added only when a config is given; otherwise it is
                    // absent.
                    config?.let {
                        putExtra("loading_config", it)
                    }
                })
            }
        }
    }

    override fun contentViewId() = R.layout.lunar_activity_cpp
    override fun needShowStatus() = false

    override fun viewName() = ""

    /**
     * Assigned in initData, so reading it before that call throws.
     */
    private lateinit var workName: String
    var tartFragment: TartFragment? = null
        private set

    private var isScreenRecord = false

    fun immersion() {
        val decorView = window.decorView
        // These flags hide both bars while laying content out as if they were absent, and sticky
        // immersive lets a swipe reveal the bars only temporarily.
        val options =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = options
        // Re-apply full screen whenever the system bars come back
        decorView.setOnSystemUiVisibilityChangeListener { visibility: Int ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                decorView.systemUiVisibility = options
            }
        }
        // ImmersionBar also hides both bars, on top of the raw flags set above.
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR).init()
    }

    override fun initData() {
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
        var workName: String?
        val workId = intent?.getStringExtra("work_id")
        val workUrl = intent?.getStringExtra("work_url")
        val courseUrl = intent?.getStringExtra("course_url")
        // Falls back to the app's tart_run string when no work name was passed, so the field is
        // never null.
        workName =
            intent?.getStringExtra("work_name") ?: CuUtils.getApp().getString(R.string.tart_run)
        this.workName = workName
        isScreenRecord = intent.getBooleanExtra("isScreenRecord", false)
        val fragment = TartFragment.newInstance(workId, workName, workUrl, courseUrl, true)
        tartFragment = fragment
        // The commit is not run immediately, so the setters below reach the fragment before its
        // view exists. Loading then starts from the lifecycle callback.
        supportFragmentManager.beginTransaction().replace(R.id.frameContainer, fragment)
            .commitAllowingStateLoss()
        // Only these URLs go through decode; newInstance above received the raw values.
        fragment.setCppWorkInfo(workId, decode(workUrl), decode(courseUrl))
        // The two flags are always opposite: normal mode passes (true, false) and screen-record
        // mode passes (false, true).
        fragment.setSidebarButtons(!isScreenRecord, isScreenRecord)
        fragment.setCppToolListener(object : CppToolListener {
            override fun onCppLoadFinish(view: IToolsWebView) {
                onCppLoadResult(true)
            }

            override fun onCppLoadFailed(errorCode: Int, errorMsg: String?) {
                onCppLoadResult(false)
            }

            override fun onCppSessionEvent(event: ToolsEvent) {}
        })
        // A retry repeats the same loadCppTools call that the lifecycle callback makes.
        fragment.setRetryCallback { fragment.loadCppTools(this) }
        setLeftBarClick()
    }

    fun onCppLoadResult(isSuccessful: Boolean) {
    }

    fun setLeftBarClick() {
        tartFragment?.setButtonCallback(object : DefaultButtonCallback() {
            override fun onReturn() {
            }

            // The exit button opens the fragment's top menu instead of closing the screen.
            override fun onExit() {
                tartFragment?.showTopMenu()
            }
        })
    }

    // Back presses are ignored on this screen
    override fun onBackPressed() {
    }


    /**
     * Full screen is reapplied on every resume, because leaving the screen can bring the system
     * bars back.
     */
    override fun onResume() {
        super.onResume()
        immersion()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe calls skip cleanup when the fragment or its helper is absent.
        tartFragment?.cppToolsHelper?.destroy()
        handler.removeCallbacksAndMessages(null)
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
    }

    /**
     * Created on first access; onDestroy touches it, so it is created there if nothing used it
     * earlier.
     */
    val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment receives the result, including tartFragment, and the tools
        // helper then receives it as well.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
        tartFragment?.cppToolsHelper?.onActivityResult(requestCode, resultCode, data)
    }
}
