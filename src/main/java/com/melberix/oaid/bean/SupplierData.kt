package com.melberix.oaid.bean

/**
 * What the MSA SDK reported for this device, and how long the lookup took (nanoseconds).
 */
data class SupplierData(
    val isSupported: Boolean,
    val isLimited: Boolean,
    val isSupportRequestOAIDPermission: Boolean,
    val oaid: String,
    val vaid: String,
    val aaid: String,
    val executionTime: Long,
)
