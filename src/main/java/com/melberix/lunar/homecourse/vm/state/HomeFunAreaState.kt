/*
 * Fun-area state: None, or Success carrying the list of cards.
 */
package com.melberix.lunar.homecourse.vm.state

sealed class HomeFunAreaState {
    object None : HomeFunAreaState()
    data class Success(val funAreaState: List<FunAreaCardState>) : HomeFunAreaState()
}
