/*
 * Adapts a nullable View callback to onDismiss. It forwards the dismiss type and current text only
 * when the view is an AiSpiritKeyboardPopupView and otherwise ignores the call.
 */
package com.melberix.lunar.compose.screen.aispirit.component.input

import android.view.View

/**
 * AI精灵-键盘
 * 功能介绍：AI精灵-键盘
 */
class ShowDismissListener(
    private val onDismiss: (AiSpiritKeyboardPopupView.DismissType, String) -> Unit
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        (view as? AiSpiritKeyboardPopupView)?.let {
            onDismiss(it.dismissType, it.curText)
        }
    }
}
