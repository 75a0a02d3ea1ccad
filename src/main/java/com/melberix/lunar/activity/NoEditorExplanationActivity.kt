/*
 * Shows a loading transition with a voice tip, then replaces it with a camera fragment and a
 * recording control fragment. start puts an optional LoadingConfig into the intent, and initData
 * reads it back. initView uses either the config's voice and text or built-in defaults, each with
 * a callback that calls showCamera. The transition view is stopped on pause and released on
 * destroy.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.view.View

import cn.melberix.cvcamerax.CameraxFragment

import com.melberix.lunar.R
import com.melberix.lunar.bean.LoadingConfig
import com.melberix.lunar.fragment.RecordVideoControlFragment
import com.melberix.lunar.util.string
import com.melberix.lunar.view.LoadTransitionPageView

class NoEditorExplanationActivity : BaseActivity2() {

    companion object {
        /**
         * When loadingConfig is null the extra is omitted, which makes initView fall back to the
         * default tips.
         */
        fun start(context: Context, loadingConfig: LoadingConfig? = null) {
            val intent = Intent(context, NoEditorExplanationActivity::class.java)
            loadingConfig?.let {
                intent.putExtra("loading_config", it)
            }
            context.startActivity(intent)
        }
    }

    @JvmField
    var loadTransitionPageView: LoadTransitionPageView? = null

    override fun contentViewId() = 2131558528

    override fun viewName(): String {
        return ""
    }

    override fun initData() {
        // A missing extra, or one that is not a LoadingConfig, becomes null after the safe cast.
        val data = intent?.getSerializableExtra("loading_config")
        initView(data as? LoadingConfig)
    }

    fun initView(loadingConfig: LoadingConfig?) {
        loadTransitionPageView = findViewById(R.id.loadTransitionPageView)
        // If the view itself is missing, the safe call in this branch does nothing, so showCamera
        // never runs.
        if (loadingConfig == null || loadTransitionPageView == null) {
            // No config given: play the built-in voice with the default tips
            loadTransitionPageView?.setLoadTipsVoice(2131820609, *arrayOf(string(2131888379), string(2131888380))) {
                showCamera()
            }
            return
        }
        loadTransitionPageView?.setLoadTipsVoice(loadingConfig.loadingVoice, loadingConfig.loadingText, 500L) {
            showCamera()
        }
    }

    fun showCamera() {
        val cameraXFragment = CameraxFragment()
        val supportFragmentManager = supportFragmentManager
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Both fragments are added to the same container, but only the camera fragment gets a tag
        // for later lookup.
        beginTransaction.add(com.melberix.live.R.id.fragment_container, cameraXFragment, "Record_Video_Fragment")
        beginTransaction.add(com.melberix.live.R.id.fragment_container, RecordVideoControlFragment.newInstance(true, 1, 1))
        // commitAllowingStateLoss does not throw if the callback fires after the activity's state
        // is saved.
        beginTransaction.commitAllowingStateLoss()
        loadTransitionPageView?.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        loadTransitionPageView?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        loadTransitionPageView?.release()
    }
}
