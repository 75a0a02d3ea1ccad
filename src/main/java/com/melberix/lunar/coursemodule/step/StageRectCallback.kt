/*
 * After a further 300 ms on the fragment handler, passes the stage rect's width and top to
 * bindRoomInfo, unless hasShowImView is true for sideRoot.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.Rect

class StageRectCallback(
    private val fragment: CSKNFragment
) : Function1<Rect, Unit> {
    override fun invoke(rect: Rect) {
        fragment.handler.postDelayed({
            fragment.sideRoot?.let { root ->
                if (fragment.hasShowImView(root)) {
                    return@postDelayed
                }
            }
            // Binding also needs a live activity and an attached fragment.
            if (fragment.isActivityDestroyed()) {
                return@postDelayed
            }
            if (fragment.isAdded) {
                fragment.bindRoomInfo(rect.width(), rect.top)
            }
        }, 300L)
    }
}
