package io.agora.agoraeducore.core.internal.server.struct.request

/** Room property keys to delete, and why. */
data class DeleteFlexPropertiesReq(
    val properties: List<String>,
    val cause: Map<String, Any>?,
)

/** The local devices' state; only the fields given are changed. */
data class DeviceStateUpdateReq(
    val camera: Int? = null,
    val cameraFace: Int? = null,
    val mic: Int? = null,
    val share: Int? = null,
)
