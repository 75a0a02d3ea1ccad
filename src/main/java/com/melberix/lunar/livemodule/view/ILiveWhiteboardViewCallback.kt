package com.melberix.lunar.livemodule.view

import android.view.View

interface ILiveWhiteboardViewCallback {
    /**
     * Implementers expose the whiteboard view currently in use, read as a property.
     */
    val curWhiteboard: View
}
