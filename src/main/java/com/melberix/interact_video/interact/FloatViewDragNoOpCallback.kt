/*
 * Singleton zero-argument function whose invoke does nothing.
 */
package com.melberix.interact_video.interact

/**
 * 拖拽器被拖走，无事件
 */
internal object FloatViewDragNoOpCallback : () -> Unit {
    override fun invoke() {}
}
