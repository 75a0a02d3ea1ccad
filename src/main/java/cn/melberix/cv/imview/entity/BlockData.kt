/*
 * Immutable block record of id, category, type and image, each nullable and defaulting to null.
 */
package cn.melberix.cv.imview.entity

data class BlockData(
    val blockId: String? = null,
    val category: String? = null,
    val type: String? = null,
    val img: String? = null,
)
