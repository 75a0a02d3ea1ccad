/*
 * A shared View callback that accepts any view and does nothing.
 */
package com.melberix.lunar.compose.screen.aispirit.component.input

import android.view.View

/**
 * AI精灵-键盘
 * 功能介绍：AI精灵-键盘
 */
object NoOpViewListener : (View) -> Unit {
    override fun invoke(view: View) = Unit
}
