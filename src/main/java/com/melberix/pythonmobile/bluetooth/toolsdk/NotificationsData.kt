/*
 * Names the target characteristic for enableNotifications, with notifications off by default.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

data class NotificationsData(
    var peripheralId: String? = null,
    var serviceId: String? = null,
    var characteristicId: String? = null,
    var enable: Boolean = false,
    var type: String? = null,
)
