package com.melberix.lunar.livemodule.view

import android.view.View

interface ILiveWhiteboardViewCallback {
    /**
     * The whiteboard view currently shown, or null when no page is selected.
     */
    fun getCurWhiteboard(): View?
}
