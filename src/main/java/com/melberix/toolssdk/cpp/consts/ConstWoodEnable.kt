/*
 * Holds one flag that gates registration of the Python JS API.
 */
package com.melberix.toolssdk.cpp.consts

object ConstWoodEnable {
    val enableOld = true
}
