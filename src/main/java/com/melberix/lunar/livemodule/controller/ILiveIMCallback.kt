/*
 * Declares no members; ZegoIMEngine implements it and registers itself through
 * ILive.setIMCallback.
 */
package com.melberix.lunar.livemodule.controller

interface ILiveIMCallback {
}
