/*
 * Carries a render-gone flag and an optional termination timestamp, null by default.
 */
package com.melberix.toolssdk.model.dsbridge

data class DeviceWebViewRenderGone(val renderGone: Boolean, val terminateTimeStamp: Long? = null)
