package com.melberix.lunar.livemodule.view

/**
 * A room-service callback that handles nothing: views extend it and override what they need.
 */
open class LiveRoomViewCallbackAdapter
