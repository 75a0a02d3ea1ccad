/*
 * Intents the screen logic handles: an explicit refresh and a load on entering.
 */
package com.melberix.lunar.compose.screen.main.mine.data

sealed class MineIntent {
    object Refresh : MineIntent()
    object LoadOnEnter : MineIntent()
}
