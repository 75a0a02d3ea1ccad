package com.melberix.lunar.coursemodule.step

import android.view.View

/**
 * 无操作的视图回调，用于需要传入 (View) -> Unit 的地方。
 */
object NoOpViewCallback : (View) -> Unit {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    override fun invoke(view: View) {
        // 不做任何事
    }
}
