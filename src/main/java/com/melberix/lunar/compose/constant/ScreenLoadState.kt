/*
 * Models a screen's loading state as four singleton objects and maps each one-to-one onto the
 * CommonLoadState value of the same meaning.
 */
package com.melberix.lunar.compose.constant

import com.melberix.lunar.compose.component.load.CommonLoadState

sealed class ScreenLoadState {
    data object Loading : ScreenLoadState()
    data object Error : ScreenLoadState()
    data object Empty : ScreenLoadState()
    data object Success : ScreenLoadState()

    fun toCommonLoadState(): CommonLoadState {
        /**
         * The when has no else branch, so adding a subclass to the sealed class stops compilation
         * until it is mapped here.
         */
        return when (this) {
            Loading -> {
                CommonLoadState.LOADING
            }

            Empty -> {
                CommonLoadState.EMPTY
            }

            Error -> {
                CommonLoadState.ERROR
            }

            Success -> {
                CommonLoadState.SUCCESS
            }
        }
    }

}
