/*
 * Intents for the home IP area: loading with optional reset, idle display, click, interaction
 * updates and auto-refresh toggling.
 */
package com.melberix.lunar.compose.screen.main.home.viewmodel

open class IpIntent {
    class LoadData(
        val resetBeforeLoad: Boolean = false,
        val triggerSayHiIfSame: Boolean = true
    ) : IpIntent()

    data object ShowIdleIfIsInitStatus : IpIntent()
    data object ClickIpIntent : IpIntent()
    data object UpdateIpInteraction : IpIntent()

    class SwitchAutoRefresh(val on: Boolean) : IpIntent()
}
