/*
 * Carries one message from a peripheral, found by its peripheral, service and characteristic ids.
 */
package com.melberix.creativestore.jsbridge.bean

data class NotificationReturnData(val peripheralId: String,
                                  val serviceId: String,
                                  val characteristicId: String,
                                  val message: String)
