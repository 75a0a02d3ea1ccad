/*
 * Bundles a mutable pad flag, an optional observer action and a required screen-click callback.
 */
package com.melberix.creativecenter.vm

import com.melberix.creativecenter.callback.ObserverAction

class ScreenSelectVM(
    var isPad: Boolean,
    val observerAction: ObserverAction?,
    val callBack: CallBack
) {
    interface CallBack {
        fun clickScreen()
    }
}
