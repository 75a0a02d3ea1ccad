/*
 * Carries one notification's peripheral, service and characteristic ids with its message.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

data class NotificationReturnData(val peripheralId: String?, val serviceId: String?, val characteristicId: String?, val message: String?)
