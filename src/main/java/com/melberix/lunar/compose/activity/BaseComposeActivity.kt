/*
 * Base for activities whose whole content is one composable. In onCreate it first applies the
 * status and navigation bar setup, then enables edge-to-edge drawing, then sets ComposeContent as
 * the content. Subclasses override the open hooks to skip the bar setup, hide the status bar, or
 * use dark status-bar text.
 */
package com.melberix.lunar.compose.activity

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.hideStatusBar
import com.gyf.immersionbar.ktx.showStatusBar

abstract class BaseComposeActivity : AppCompatActivity() {

    protected open fun needHandleFullScreen(): Boolean {
        return true
    }

    protected open fun darkStatus(): Boolean {
        return false
    }

    protected open fun needShowStatus(): Boolean {
        return true
    }

    @Composable
    abstract fun ComposeContent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleFullScreen()
        enableEdgeToEdge()
        setContent {
            ComposeContent()
        }
    }

    /**
     * 全面屏展示
     */
    private fun handleFullScreen() {
        if (needHandleFullScreen()) {
            fullScreen()
        }
    }

    protected fun fullScreen() {
        val immersionBar = ImmersionBar.with(this)
        if (needShowStatus()) {
            // showStatusBar and hideStatusBar act on the activity directly, apart from the builder
            // settings applied by init.
            showStatusBar()
            immersionBar.statusBarDarkFont(darkStatus())
        } else {
            hideStatusBar()
        }
        // The navigation bar is hidden only on devices that report having one.
        if (hasNavigationBar) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        // Applies the settings gathered on the builder above.
        immersionBar.init()
    }
}
