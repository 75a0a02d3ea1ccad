package com.melberix.lunar.livemodule.controller.service

import android.view.View
import com.melberix.lunar.livemodule.controller.ILiveWhiteboard
import com.melberix.lunar.livemodule.controller.ILiveWhiteboardCallback
import com.melberix.lunar.livemodule.controller.LiveProxy
import com.melberix.lunar.livemodule.data.LiveWhiteboardMode
import com.melberix.lunar.livemodule.view.ILiveWhiteboardViewCallback

internal class LiveWhiteboardService(proxy: LiveProxy) : BaseLiveService<ILiveWhiteboardViewCallback>(proxy), ILiveWhiteboardCallback, ILiveWhiteboard {

    private var mWhiteboards = mutableMapOf<Long, View>()

    override fun init() {
        liveProxy?.setWhiteboardCallback(this)
    }

    override fun setWhiteboardOperationMode(whiteboardView: View, mode: LiveWhiteboardMode) {
        liveProxy?.setWhiteboardOperationMode(whiteboardView, mode)
    }

    /**
     * Applies one mode to the current whiteboard of every registered view callback.
     */
    fun setAllWhiteboardMode(mode: LiveWhiteboardMode) {
        mCallbackSet.foreachI {
            // Callbacks with no whiteboard shown are skipped rather than ending the loop.
            val view = it.curWhiteboard ?: return@foreachI
            this.setWhiteboardOperationMode(view, mode)
        }
    }

    override fun release() {
        super.release()
        mWhiteboards.clear()
    }
}
