/*
 * Request body carrying device identifiers; both are nullable and default null.
 */
package com.melberix.lunar.bean

data class DeviceReportReq(var oaid: String? = null, var imei: String? = null)
