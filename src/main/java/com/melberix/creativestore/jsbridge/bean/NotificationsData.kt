/*
 * Mutable request with nullable peripheral, service, characteristic and type strings, plus an
 * enable flag that defaults to false.
 */
package com.melberix.creativestore.jsbridge.bean

data class NotificationsData(var peripheralId: String? = null,
                             var serviceId: String? = null,
                             var characteristicId: String? = null,
                             var enable: Boolean = false,
                             var type: String? = null)
