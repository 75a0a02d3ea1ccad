/*
 * Batch property update request: a name-to-value map plus an optional cause map.
 */
package io.agora.agoraeducore.core.internal.server.struct.request

data class UpdateFlexPropertiesReq(
    val properties: Map<String, Any>, // 批量属性，属性名称对应属性值
    val cause: Map<String, Any>?, // 属性更新原因
)
