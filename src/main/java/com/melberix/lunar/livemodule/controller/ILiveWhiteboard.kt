/*
 * Sets the operation mode of a given whiteboard view.
 */
package com.melberix.lunar.livemodule.controller

import android.view.View

import com.melberix.lunar.livemodule.data.LiveWhiteboardMode

interface ILiveWhiteboard {
    fun setWhiteboardOperationMode(whiteboardView: View, mode: LiveWhiteboardMode)
}
