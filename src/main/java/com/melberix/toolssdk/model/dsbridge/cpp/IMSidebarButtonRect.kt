package com.melberix.toolssdk.model.dsbridge.cpp

/** The place of the IM button in the tool's sidebar, in dp. */
data class IMSidebarButtonRect(val x: Float, val y: Float, val width: Float, val height: Float)
