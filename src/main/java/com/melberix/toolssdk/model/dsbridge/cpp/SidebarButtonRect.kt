package com.melberix.toolssdk.model.dsbridge.cpp

/** A sidebar button's place in the tool, in dp. */
data class SidebarButtonRect(val x: Float, val y: Float, val w: Float, val h: Float)
