/*
 * Declares no members; instances are registered through ILive.setWhiteboardCallback.
 */
package com.melberix.lunar.livemodule.controller

interface ILiveWhiteboardCallback {
}
