/*
 * Shows the mine page in Compose and asks its MineViewModel to load when the tab is selected. On
 * each resume it refreshes the avatar and the settings. It also reports how long the page stayed
 * visible between onResume and onPause.
 */
package com.melberix.lunar.fragment

import android.os.SystemClock

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider

import com.melberix.lunar.compose.fragment.BaseComposeFragment
import com.melberix.lunar.compose.screen.main.mine.MinePage
import com.melberix.lunar.compose.screen.main.mine.data.MineIntent
import com.melberix.lunar.compose.screen.main.mine.viewmodel.MineViewModel
import com.melberix.lunar.photocoding.PhotoCodingAccessHelper
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.sensors.SensorsHelper

class MineFragment : BaseComposeFragment() {

    val viewModel: MineViewModel by lazy {
        ViewModelProvider(this).get(MineViewModel::class.java)
    }

    private var exposureTime: Long = 0
    /**
     * Set when the tab is selected before the view exists; onResume clears it and sends the load
     * intent once.
     */
    private var pendingLoadOnEnter: Boolean = false

    @Composable
    override fun ComposeContent() {
        MinePage()
    }

    fun onTabSelected() {
        if (canAccessViewModel()) {
            dispatchLoadOnEnter()
        } else {
            pendingLoadOnEnter = true
        }
    }

    fun canAccessViewModel(): Boolean {
        // True only while the fragment is attached with a created view, which is when
        // onTabSelected sends the intent directly.
        return isAdded && !isDetached && view != null
    }

    fun dispatchLoadOnEnter() {
        viewModel.sendIntent(MineIntent.LoadOnEnter)
    }

    override fun onResume() {
        super.onResume()
        if (pendingLoadOnEnter) {
            pendingLoadOnEnter = false
            dispatchLoadOnEnter()
        }
        viewModel.getUserAvatar()
        SensorsHelper.trackViewScreen(this)
        if (SettingConfigHelper.isRequestAvailable()) {
            SettingConfigHelper.getSettingConfig()
        }
        if (PhotoCodingAccessHelper.isRequestAvailable()) {
            PhotoCodingAccessHelper.getCanAccessPhotoCoding()
        }
        // Start of the visible interval measured in onPause; elapsedRealtime is not affected by
        // wall-clock changes.
        exposureTime = SystemClock.elapsedRealtime()
    }

    override fun onPause() {
        super.onPause()
        context?.run {
            // Sends whole seconds: resuming at 10,000 ms and pausing at 73,500 ms reports 63, with
            // the fraction truncated.
            CmHelper.sendPersonCenterTimeEvent(
                this,
                (SystemClock.elapsedRealtime() - exposureTime) / 1000
            )
        }
    }

}
