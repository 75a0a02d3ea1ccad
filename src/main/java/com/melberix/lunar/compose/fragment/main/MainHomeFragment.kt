/*
 * Shows MainHomeScreen through the Compose base fragment. On every resume, after the base resume
 * tracking, it also reports a screen view through SensorsHelper.
 */
package com.melberix.lunar.compose.fragment.main

import androidx.compose.runtime.Composable
import com.melberix.lunar.compose.fragment.BaseComposeFragment
import com.melberix.lunar.compose.screen.main.home.MainHomeScreen
import com.melberix.sensors.SensorsHelper

class MainHomeFragment : BaseComposeFragment() {

    @Composable
    override fun ComposeContent() {
        MainHomeScreen()
    }

    override fun onResume() {
        super.onResume()
        SensorsHelper.trackViewScreen(this)
    }
}
