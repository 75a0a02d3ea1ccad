package io.agora.agoraeducore.core.internal.server.struct.request

/**
 * 批量更新用户属性的相应请求
 *
 * @param properties 需要更新的属性集合，key 为属性名称，value 为属性值
 * @param cause 更新属性的原因
 */
data class UserFlexPropsReq(
    val properties: Map<String, Any>, // 批量用户属性，用户属性名称对应用户属性值
    val cause: Map<String, Any>?, // 用户属性更新原因
)
