/*
 * Sealed commands for a live pop-up: show or update it with a LivePopBean, or dismiss it.
 */
package com.melberix.lunar.homecourse.vm.state

import com.melberix.lunar.bean.LivePopBean

sealed class PopLiveState {
    data class Show(val livePopBean: LivePopBean) : PopLiveState()
    data class Update(val livePopBean: LivePopBean) : PopLiveState()
    object Dismiss : PopLiveState()
}
