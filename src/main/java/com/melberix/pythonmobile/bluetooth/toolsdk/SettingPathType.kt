/*
 * Mutable holder for one optional path string, null by default.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

data class SettingPathType(
    var path: String? = null
)
