/*
 * One-off home screen effect: scroll the list to top, animated or not.
 */
package com.melberix.lunar.compose.screen.main.home.viewmodel

sealed class HomeEffect {
    class ListScrollToTop(val anim: Boolean) : HomeEffect()
}
