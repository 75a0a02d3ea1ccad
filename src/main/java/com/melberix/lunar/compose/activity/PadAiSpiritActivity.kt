/*
 * Pad version of the AI spirit activity: shows the pad screen with the same three intent extras.
 * It finishes with a warning toast when the feature is unavailable. In onCreate, the base bar
 * setup runs first, then immsersion applies its own bar settings over it, then the status listener
 * is registered; onDestroy removes it.
 */
package com.melberix.lunar.compose.activity

import android.os.Bundle

import androidx.compose.runtime.Composable

import com.melberix.lunar.compose.screen.aispirit.AiSpiritPadScreen
import com.melberix.lunar.util.aispirit.AiSpiritManager
import com.melberix.lunar.util.toastWarn
import com.melberix.utils.util.isPadDevice
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

class PadAiSpiritActivity : BaseComposeActivity(), AiSpiritManager.IAiSpiritStatus {
    @Composable
    override fun ComposeContent() {
        AiSpiritPadScreen(
            intent.getStringExtra("extra_topic_id"),
            intent.getStringExtra("extra_topic_msg"),
            intent.getStringExtra("click_from")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immsersion()
        AiSpiritManager.getInstance().addAiSpritStatusListener(this)
    }

    fun immsersion() {
        // On a pad every bar is hidden; otherwise only the navigation bar is hidden and the status
        // bar gets dark text.
        if (isPadDevice(this)) {
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        } else {
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .statusBarDarkFont(true, 0.2f)
                .init()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!AiSpiritManager.getInstance().isAiSpiritEnabled) {
            forceExit()
        }
    }

    private fun forceExit() {
        toastWarn("该功能暂不支持使用")
        finish()
    }

    /**
     * Called by AiSpiritManager when availability changes; only a change to unavailable closes the
     * screen.
     */
    override fun onAvailableChanged(available: Boolean) {
        if (!available) {
            forceExit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AiSpiritManager.getInstance().removeAiSpritStatusListener(this)
    }
}
