/*
 * Hosts an AiFragment full screen for the passed url, with a close button placed clear of the
 * status bar and notch. initData positions the button, schedules immersive mode one second later,
 * and adds the fragment to fl_container. immersion hides the system bars both through view flags
 * and through ImmersionBar.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.live.R
import com.melberix.lunar.coursemodule.step.AiFragment
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.lunar.util.dimen
import com.melberix.utils.util.isPadDevice
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

class AiActivity : BaseActivity2() {

    companion object {

        /**
         * A null context launches nothing.
         */
        fun start(context: Context?, url: String) {
            context?.apply {
                val intent = Intent(this, AiActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
            }
        }
    }

    var ivClose: ImageView? = null

    fun immersion() {
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            // Re-apply the immersive flags once the system leaves fullscreen.
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                decorView.systemUiVisibility = uiOptions
            }
        }
        val immersionBar = ImmersionBar.with(this)
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
        immersionBar.init()
    }

    override fun contentViewId(): Int = if (isPadDevice()) R.layout.activity_ai_pad
    else R.layout.activity_ai

    override fun initData() {
        val url = intent.getStringExtra("url") ?: ""
        ivClose = findViewById(R.id.iv_close)
        val statusHeight = StatusBarUtil.getStatusBarHeight(this)
        // Phones use the narrower dp_10 when a notch margin exists, because NOTCHMARGIN is added
        // on top of it below; with no notch they use dp_16.
        val marginLeft: Int = if (isPadDevice()) dimen(R.dimen.pad_dp_30)
        else {
            if (CreativeStoreConstants.NOTCHMARGIN > 0) dimen(R.dimen.dp_10)
            else dimen(R.dimen.dp_16)
        }
        val marginTop: Int = if (isPadDevice()) dimen(R.dimen.pad_dp_18)
        else dimen(R.dimen.dp_10)
        ivClose?.apply {
            // The cast assumes iv_close sits directly in a ConstraintLayout in both the phone and
            // pad layouts.
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = marginLeft + CreativeStoreConstants.NOTCHMARGIN
            // Offsets the button by the status bar height; for example, a 24 px status bar plus a
            // dp_10 of 30 px gives a top margin of 54 px.
            layoutParams.topMargin = statusHeight + marginTop
            setLayoutParams(layoutParams)
        }
        ivClose?.run {
            // Runs one second after posting; runCatching swallows any exception, and the
            // isDestroyed check skips the call once the screen has been torn down.
            postDelayed({
                runCatching {
                    if (!isDestroyed) {
                        immersion()
                    }
                }
            }, 1000)
        }
        ivClose?.setOnClickListener { finish() }

        val aiFragment = AiFragment.getAiFragment(url)
        val beginTransaction = supportFragmentManager
            .beginTransaction()
        beginTransaction.add(R.id.fl_container, aiFragment)
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        beginTransaction.commitAllowingStateLoss()
    }

    override fun viewName(): String = "Ai自由创作"
}
