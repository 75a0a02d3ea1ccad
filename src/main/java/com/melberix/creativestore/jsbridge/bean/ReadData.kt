/*
 * Nullable peripheral, service and characteristic ids for a read; all default to null.
 */
package com.melberix.creativestore.jsbridge.bean

data class ReadData(var peripheralId: String? = null,
                    var serviceId: String? = null,
                    var characteristicId: String? = null)
