/*
 * Callback that takes a DeviceOption, which may be null, and returns a Boolean.
 */
package com.melberix.toolssdk.view

import com.melberix.toolssdk.model.dsbridge.DeviceOption

interface CMToolsOrientationChangeListener {
    fun changeOrientation(deviceOption: DeviceOption?): Boolean
}
