package io.agora.agoraeducore.core.internal.server.struct.request

/**
 * 批量更新房间属性的相应请求
 *
 * @param properties 需要更新的属性集合，key 为属性名称，value 为属性值
 * @param cause 更新属性的原因
 */
data class RoomFlexPropsReq(
        val properties: Map<String, Any>, // 批量属性更新，属性名称对应属性值
        val cause: Map<String, Any>?, // 属性更新原因
)
