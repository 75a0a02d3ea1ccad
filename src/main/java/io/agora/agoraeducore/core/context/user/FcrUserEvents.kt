package io.agora.agoraeducore.core.context.user

/** One batch of user property changes: which batch and how many events it holds. */
data class FcrEventBatch(val batchId: String, val total: Int)

data class FcrUserPropertiesEvent(
    val userUuid: String,
    val changedProperties: Map<String, Any>,
    val cause: Map<String, Any>?
)

data class FcrUserDeletePropertiesEvent(
    val userUuid: String,
    val deletedKeys: List<String>,
    val cause: Map<String, Any>?
)
