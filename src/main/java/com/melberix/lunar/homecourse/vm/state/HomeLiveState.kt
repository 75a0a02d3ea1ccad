/*
 * Live state has one Success case; its card may be null.
 */
package com.melberix.lunar.homecourse.vm.state

sealed class HomeLiveState {
    data class Success(
        val liveState: LiveCardState?,
        val isInitLoad: Boolean
    ) : HomeLiveState()
}
