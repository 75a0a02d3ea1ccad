/*
 * Shows MainCreationScreen through the Compose base fragment. On every resume, after the base
 * tracking has run, it also reports a screen view through SensorsHelper.trackViewScreen.
 */
package com.melberix.lunar.compose.fragment.main

import androidx.compose.runtime.Composable
import com.melberix.lunar.compose.fragment.BaseComposeFragment
import com.melberix.lunar.compose.screen.main.creation.MainCreationScreen
import com.melberix.sensors.SensorsHelper

class MainCreationFragment : BaseComposeFragment() {

    @Composable
    override fun ComposeContent() {
        MainCreationScreen()
    }

    override fun onResume() {
        super.onResume()
        SensorsHelper.trackViewScreen(this)
    }
}
