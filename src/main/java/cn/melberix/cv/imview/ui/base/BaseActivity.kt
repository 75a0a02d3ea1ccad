package cn.melberix.cv.imview.ui.base

import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.callera.cutils.util.ActivityCollectorUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.hideStatusBar
import com.gyf.immersionbar.ktx.showStatusBar

/**
 * base activity
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Applies the full screen bar settings
     */
    private fun fullScreen() {
        val barConfig = ImmersionBar.with(this)
        if (needShowStatus()) {
            //show the status bar
            showStatusBar()
            barConfig.statusBarDarkFont(darkStatus())
        } else {
            //if can't show the status bar,then hide it
            hideStatusBar()
        }
        // Only devices that actually have a navigation bar get it hidden.
        if (hasNavigationBar) {
            barConfig.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        // The settings collected on barConfig only take effect once init is called.
        barConfig.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added to the window, so this
        // runs ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)// remove app title
        supportActionBar?.hide() //ActionBar
        super.onCreate(savedInstanceState)

        if (needHandleFullScreen()) {// handle full screen
            fullScreen()
            //re-apply full screen once the system leaves full screen mode
            val decorView = window?.decorView
            decorView?.setOnSystemUiVisibilityChangeListener {
                // A zero result means the system cleared the fullscreen flag, for example after a
                // swipe, so the bar settings are applied again.
                val systemUi = it and View.SYSTEM_UI_FLAG_FULLSCREEN
                if (systemUi == 0)
                    fullScreen()
            }
        }

        // Added here and removed in onDestroy, so the collector only holds activities that have
        // not been destroyed.
        ActivityCollectorUtils.addActivity(this)
    }

    override fun onDestroy() {
        ActivityCollectorUtils.removeActivity(this)
        super.onDestroy()
    }

    /**
     * If the status bar font and icon color is black style
     */
    open fun darkStatus(): Boolean {
        return false
    }

    /**
     * If the status bar needs to be displayed
     */
    open fun needShowStatus(): Boolean {
        return true
    }

    open fun needHandleFullScreen(): Boolean {
        return true
    }
}
