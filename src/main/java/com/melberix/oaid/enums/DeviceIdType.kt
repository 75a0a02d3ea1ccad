package com.melberix.oaid.enums

/** Which identifier a device id is. */
enum class DeviceIdType {
    OAID,
    IMEI,
}
