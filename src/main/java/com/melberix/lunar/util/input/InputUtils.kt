/*
 * Takes over the keyboard's Next and Done actions on the two input layout types, so that either
 * key clears focus from the field and then runs an optional callback. Each layout type has its own
 * matching set: consumeNextEvent installs the listener, finishInput clears focus and runs the
 * callback, and handleFocusInAndroidN installs the listener without a callback, and only on older
 * Android versions.
 */
package com.melberix.lunar.util.input

import android.os.Build
import android.view.inputmethod.EditorInfo
import com.melberix.lunar.view.FontTexCaptureLayout
import com.melberix.lunar.view.FontTextInputLayout

object InputUtils {

    fun consumeNextEvent(input: FontTexCaptureLayout,
                         function: (() -> Unit)? = null) {
        input.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE -> {
                    finishInput(input, function)
                    // Returning true reports the action as consumed, so the default Next or Done
                    // handling does not run.
                    true
                }

                else -> {
                    // Every other action returns false and is left to default handling.
                    false
                }
            }
        }
    }

    /**
     * 仅在 Android N_MR1 及以下版本接管输入法的"下一步/完成"事件。
     */
    fun handleFocusInAndroidN(input: FontTexCaptureLayout) {
        // Only SDK 25 (N_MR1) and below get the listener; for example, SDK 26 returns here without
        // changing anything.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return
        }
        consumeNextEvent(input)
    }

    fun consumeNextEvent(input: FontTextInputLayout,
                         function: (() -> Unit)? = null) {
        input.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE -> {
                    finishInput(input, function)
                    true
                }

                else -> {
                    false
                }
            }
        }
    }

    private fun finishInput(input: FontTextInputLayout,
                            function: (() -> Unit)?) {
        // Focus is cleared before the callback runs, so the callback already sees the field
        // unfocused.
        input.clearFocus()
        function?.invoke()
    }

    /**
     * 仅在 Android N_MR1 及以下版本接管输入法的"下一步/完成"事件。
     */
    fun handleFocusInAndroidN(input: FontTextInputLayout) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return
        }
        consumeNextEvent(input)
    }

    private fun finishInput(input: FontTexCaptureLayout,
                            function: (() -> Unit)?) {
        input.clearFocus()
        function?.invoke()
    }


}
