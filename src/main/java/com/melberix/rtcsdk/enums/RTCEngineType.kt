/*
 * Engine backend choice; both factories switch on it to pick implementations.
 */
package com.melberix.rtcsdk.enums

/**
 * RTC引擎类型
 */
enum class RTCEngineType(val typeName:String) {
    Agora("AGORA"),
    Tencent("TENCENT")
}
