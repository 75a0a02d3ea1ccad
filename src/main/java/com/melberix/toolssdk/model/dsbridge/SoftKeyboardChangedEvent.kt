/*
 * Carries a single integer keyboardHeight; no range check is applied to it.
 */
package com.melberix.toolssdk.model.dsbridge

data class SoftKeyboardChangedEvent(val keyboardHeight: Int)
